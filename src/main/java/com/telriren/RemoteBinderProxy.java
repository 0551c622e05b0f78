package com.telriren;

import android.os.IBinder;

/**
 * Wraps the remote IBinder. asBinder returns it unchanged.
 */
public final class RemoteBinderProxy implements RemoteServiceInterface {

    public final IBinder remote;

    public RemoteBinderProxy(IBinder b) {
        this.remote = b;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    // Hex-decodes the input and undoes the chained XOR with the given key.
    public static String decode(String str, int key) {
        // Empty input returns "" through the catch. A trailing odd character is ignored.
        try {
            int length = str.length() / 2;
            byte[] data = new byte[length];
            char[] arr = str.toCharArray();
            int pos = 0;
            for (int i = 0; i < length; i++) {
                int b1 = "0123456789abcdef".indexOf(arr[pos]) << 4;
                pos++;
                data[i] = (byte) ("0123456789abcdef".indexOf(arr[pos]) | b1);
                pos++;
            }
            byte keyByte = (byte) (key ^ 0x48);
            byte val = (byte) (data[0] ^ 0x50);
            data[0] = val;
            for (int i2 = 1; i2 < length; i2++) {
                byte temp = (byte) (val ^ data[i2]);
                byte temp2 = (byte) (temp ^ keyByte);
                data[i2] = temp2;
                val = temp2;
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
