/*
 * Provides a shared INSTANCE, built when the class loads, and a string decoder with the same
 * hex-and-chained-XOR steps as NativeLibLoader.decode.
 */
package com.telriren;

public final class StringCipher {
    public static final StringCipher INSTANCE;

    public String value = null;

    static {
        decode("122b2021262a36", 70);
    }

    static {
        decode("12010a0d1d1115131d1d1c", 108);
    }

    static {
        decode("68410b1c13", 102);
        INSTANCE = new StringCipher();
    }

    /**
     * Uses 0x46 for the first byte and key ^ 0x7D as the mask for the rest; for key 70 the mask is
     * 70 ^ 0x7D = 0x3B. Empty input returns an empty string through the catch.
     */
    public static String decode(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] raw = new byte[length];
            for (int i = 0; i < length; i++) {
                int hi = "0123456789abcdef".indexOf(chars[i * 2]);
                int lo = "0123456789abcdef".indexOf(chars[i * 2 + 1]);
                raw[i] = (byte)(hi << 4 | lo);
            }
            byte keyByte = (byte)(key ^ 0x7D);
            byte prev = (byte)(raw[0] ^ 0x46);
            raw[0] = prev;
            for (int j = 1; j < length; j++) {
                prev = (byte)(prev ^ raw[j] ^ keyByte);
                raw[j] = prev;
            }
            String result = new String(raw, "UTF-8");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
