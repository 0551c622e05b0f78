package com.telriren;

import android.os.IBinder;

public final class BinderProxy2 implements RemoteRiskService {
    public final IBinder binder;

    public BinderProxy2(IBinder binder) {
        this.binder = binder;
    }

    // Decodes a hex string whose bytes are chained with XOR against a key derived from seed.
    public static String decode(String encoded, int seed) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int j = 0; j < length; j++) {
                int pos = j * 2;
                // Two lowercase hex digits per byte, high first; an odd last character is ignored
                // and other characters are not rejected.
                bytes[j] = (byte) ("0123456789abcdef".indexOf(chars[pos]) << 4 | "0123456789abcdef".indexOf(chars[pos + 1]));
            }
            // Key is seed ^ 106; for seed = 106 it is 0, leaving only the chain with the previous
            // decoded byte.
            byte key = (byte) (seed ^ 106);
            byte prev = (byte) (bytes[0] ^ 89);
            bytes[0] = prev;
            for (int j = 1; j < length; j++) {
                prev = (byte) (bytes[j] ^ prev ^ key);
                bytes[j] = prev;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }
}
