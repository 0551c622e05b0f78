/*
 * Wraps an IBinder as a RemoteInterface and hands it back from asBinder, and also offers a static
 * routine that turns a lowercase hex string into UTF-8 text through a chained XOR whose key comes
 * from a seed.
 */
package com.telriren;

import android.os.IBinder;

public final class RemoteInterfaceProxy implements RemoteInterface {

    public final IBinder binder;

    public RemoteInterfaceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * Any exception, including the out-of-range access on bytes[0] when src is empty, is printed
     * and turns into an empty result.
     */
    public static String decode(String src, int seed) {
        try {
            byte[] bytes = new byte[src.length() / 2];
            char[] charArray = src.toCharArray();
            String hex = "0123456789abcdef";
            for (int i = 0; i < bytes.length; i++) {
                // Each character pair becomes one byte, for example 'a' then '3' gives (10 << 4) |
                // 3 = 0xa3; with an odd length the last character is dropped.
                bytes[i] = (byte) (hex.indexOf(charArray[i * 2]) << 4 | hex.indexOf(charArray[i * 2 + 1]));
            }
            byte key = (byte) (seed ^ 0xa);
            bytes[0] = (byte) ((byte) 0x33 ^ bytes[0]);
            // 每个字节与前一个已解码字节及密钥异或
            for (int i = 1; i < bytes.length; i++) {
                byte curr = bytes[i];
                bytes[i] = (byte) (bytes[i - 1] ^ curr ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
