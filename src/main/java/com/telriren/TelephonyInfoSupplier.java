/*
 * Gathers telephony details only when the app holds a permission named by a decoded string. It
 * finds a module in ModuleRegistry under a decoded name and invokes it as a RemoteConfig with a
 * decoded command, the context and the telephony manager. It expects back a seven-element string
 * list and passes the elements in order to DeviceInfo.combine. A missing permission, module or
 * result, or a list of the wrong size, leaves the result null.
 */
package com.telriren;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.List;

public final class TelephonyInfoSupplier implements Supplier {
    public final Context context;
    public final TelephonyManager telephonyManager;

    public TelephonyInfoSupplier(Context context, TelephonyManager telephonyManager) {
        this.context = context;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final Object get() {
        Object result = null;
        if (!CompatUtils.hasPermission(context, CompatUtils.decode("3d70756962797235216a68607b657f65797e3f03687b7a647067787e746573786a6a6e",
                24))){
            return result;
        }
        Object configProvider = ModuleRegistry.find(StringTable.decodeString("5f1c12534a161716170011161a0a0a1611505f1f1a060d161d5a4c071415040817111b5b594e1058584e10065810580606584e0658583e1d12", 28));
        if (configProvider != null){
            // The cast assumes the registered object is a RemoteConfig; any other type throws
            // ClassCastException out of get.
            Object value = ((RemoteConfig) configProvider).invoke(RemoteConfig.decode("0850",25), context, null, telephonyManager);
            if (value != null) {
                List<String> list = (List<String>) value;
                // Lists of any other length are skipped rather than partly used, because combine
                // takes exactly seven values in this order.
                if (list.size() == 7) {
                    result = DeviceInfo.combine(
                            list.get(0),
                            list.get(1),
                            list.get(2),
                            list.get(3),
                            list.get(4),
                            list.get(5),
                            list.get(6)
                    );
                }
            }
        }
        return result;
    }
}
