/*
 * Wraps an IBinder so it can be handed out as a ServiceInterface, and also carries a string
 * decoder. The decoder turns hex text into bytes and then undoes a chained XOR in which each byte
 * depends on the one before it.
 */
package com.telriren;

import android.os.IBinder;

public final class BinderWrapper implements ServiceInterface {
    public final IBinder binder;

    public BinderWrapper(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
    
    public static String decode(String encrypted, int key) {
        try {
            int len = encrypted.length() / 2;
            char[] hex = encrypted.toCharArray();
            byte[] b = new byte[len];
            for (int i = 0; i < len; i++) {
                // Only lower-case hex digits are found; any other character makes indexOf return
                // -1, which silently corrupts the byte instead of throwing.
                int hi = "0123456789abcdef".indexOf(hex[i * 2]) << 4;
                int lo = "0123456789abcdef".indexOf(hex[i * 2 + 1]);
                b[i] = (byte) (hi | lo);
            }
            // 解密
            byte k = (byte) (key ^ 0x4c);
            // The first byte gets a fixed XOR on its own. Each later byte is XORed with the
            // already decoded byte before it and with k, so an error in one byte carries into
            // every byte after it.
            b[0] = (byte) (b[0] ^ 0x26);
            for (int i = 1; i < len; i++) {
                b[i] = (byte) (b[i] ^ b[i - 1] ^ k);
            }
            return new String(b, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // An empty input gives len 0, so b[0] throws and this path returns an empty string.
            return "";
        }
    }
}
