/*
 * Wraps a remote IBinder for the service interfaces and carries two string decoders. Both use the
 * same hex-and-chained-XOR scheme as ProtectionChecker.decode, each with its own constants.
 */
package com.telriren;

import android.os.IBinder;

/**
 * Wraps the remote IBinder. asBinder returns it unchanged.
 * Holds only the remote binder, which it exposes through asBinder.
 */
public final class RemoteBinderProxy implements RemoteServiceInterface, ServiceInterface2 {

    public final IBinder remote;

    public RemoteBinderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    // Hex-decodes the input and undoes the chained XOR with the given key.
    public static String decode(String str, int key) {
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
            // Same scheme with different constants: the first byte is XORed with 0x50, and each
            // later byte with the previous decoded byte and key^0x48.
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

    // Hex-decodes the descriptor and undoes its chained XOR.
    public static String getInterfaceDescriptor() {
        try {
            char[] chars = "017b75342c6d7c7a6d2a3668627c7d7664687d713c387f7a7f351648627c5d5664687d715b5a767c6d6a78787b6056416073687d71".toCharArray();
            // The fixed string has 106 hex characters, so exactly 53 bytes are built and both
            // loops stop at that count.
            byte[] bytes = new byte[53];
            for (int i = 0; i < 53; i++) {
                int index = i * 2;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[index]) << 4 | "0123456789abcdef".indexOf(chars[index + 1]));
            }

            // The chain starts by XORing the first byte with 0x62. Each later byte is then XORed
            // with the decoded byte before it and with 119.
            bytes[0] ^= 0x62;
            int flag = (byte) 119;

            for (int i = 1; i < 53; ++i) {
                bytes[i] ^= bytes[i - 1] ^ flag;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception ex) {
            // On failure the stack trace is printed and an empty string is returned, as in decode.
            ex.printStackTrace();
        }
        return "";
    }
}
