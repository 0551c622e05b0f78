package com.telriren;

/**
 * Decodes obfuscated strings using hex-to-bytes + XOR transform.
 */
public abstract class HexXorDecoder2 {

    /**
     * Decodes obfuscated string.
     *
     * @param key      seed value
     * @param hexInput hex-encoded input
     * @return decoded string
     */
    public static String decode(int key, String hexInput) {
        // Same scheme as ReportCache.decode, but here the first byte is XORed with 1 and the seed
        // with 72. Note that the key comes first in the argument order.
        try {
            int length = hexInput.length() / 2;
            char[] chars = hexInput.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[(i * 2) + 1])) & 255);
            }
            byte seed = (byte) (key ^ 72);
            byte prev = (byte) (bytes[0] ^ 1);
            bytes[0] = prev;
            for (int i2 = 1; i2 < length; i2++) {
                prev = (byte) ((bytes[i2] ^ prev) ^ seed);
                bytes[i2] = prev;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
