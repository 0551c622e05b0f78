/*
 * Reports the device proxy as host, separator and port text, or an empty string when no host is
 * set. Older platforms read the host and port through android.net.Proxy using the context. Newer
 * ones read two system properties and substitute a decoded default port when the port property is
 * missing or empty.
 */
package com.telriren;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;

public final class ProxyAddressSupplier implements Supplier {
    public final Context context;

    public ProxyAddressSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        String host;
        int port;
        // Before Ice Cream Sandwich, host and port come from android.net.Proxy; otherwise they
        // come from system properties.
        if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            host = Proxy.getHost(context);
            port = Proxy.getPort(context);
        } else {
            host = System.getProperty(StringTable.decodeString("54617d7923237f606a7c4c5a617a", 113));
            String portStr = System.getProperty(StringTable.decodeString("542d31356f6f332c2630180e2c37", 61));
            if (portStr == null || "".equals(portStr)) {
                portStr = StringTable.decodeString("114b", 91);
            }
            // A port property that is not a number makes parseInt throw NumberFormatException out
            // of get.
            port = Integer.parseInt(portStr);
        }
        // A null or empty host discards the port and returns an empty string.
        if(!StringUtils.isEmpty(host)) {
            return TextBuilder.fromString(host).append(StringTable.decodeString("06", 122)).append(port).toString();
        }
        return "";
    }
}
