/*
 * Turns a lowercase hex string into text: each digit pair becomes one byte, the first byte is
 * XORed with a fixed mask, and each later byte is XORed with the already decoded byte before it
 * and the low byte of the adjusted key, then the bytes are read as UTF-8.
 */
package com.telriren;

public abstract  class HexDecoder {
    public static String decode(String encoded, int key) {
        try {
            key ^= 85;
            int i = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[i];
            for (int j = 0; ; j++) {
                if (j < i) {
                    int k = j * 2;
                    int m = "0123456789abcdef".indexOf(chars[k]);
                    bytes[j] = ((byte) (m << 4 | "0123456789abcdef".indexOf(chars[(k + 1)])));
                } else {
                    bytes[0] = (byte) (bytes[0] ^ 0x29);
                    j = 1;
                    while (j < i) {
                        bytes[j] = (byte) (bytes[j] ^ bytes[(j - 1)] ^ (byte) key);
                        j++;
                    }
                    String decoded = new String(bytes, "UTF-8");
                    return decoded;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, for example empty input, where the first-byte step
        // indexes an empty array.
        return "";
    }
}
