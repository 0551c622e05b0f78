package com.telriren;

import android.os.IBinder;

public final class BinderProxy2 implements RemoteRiskService {
    public final IBinder binder;

    public BinderProxy2(IBinder iBinder) {
        this.binder = iBinder;
    }

    // Decodes a hex string whose bytes are chained with XOR against a key derived from i.
    public static String decode(String str, int i) {
        try {
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[length];
            for (int i2 = 0; i2 < length; i2++) {
                int i3 = i2 * 2;
                // Two lowercase hex digits per byte, high first; an odd last character is ignored
                // and other characters are not rejected.
                bArr[i2] = (byte) ("0123456789abcdef".indexOf(charArray[i3]) << 4 | "0123456789abcdef".indexOf(charArray[i3 + 1]));
            }
            // Key is i ^ 106; for i = 106 it is 0, leaving only the chain with the previous
            // decoded byte.
            byte b = (byte) (i ^ 106);
            byte b2 = (byte) (bArr[0] ^ 89);
            bArr[0] = b2;
            for (int i4 = 1; i4 < length; i4++) {
                b2 = (byte) (bArr[i4] ^ b2 ^ b);
                bArr[i4] = b2;
            }
            return new String(bArr, "UTF-8");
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
