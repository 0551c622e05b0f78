/*
 * Decodes one embedded hex constant into text. It uses the same hex-to-byte step and chained XOR
 * as the other decoders, with a fixed key of 78 and 0x20 applied to the first byte.
 */
package com.telriren;

public abstract class EncodedStrings {

    public static String decode() {
        try {
            // hex转字节
            String hex = "7e384e4e0e524e4a045b4e481b1a0e524e4a4d075b4e484e494b5a595c2f25535a2a384c585848";
            int len = hex.length() / 2;
            char[] hexChars = hex.toCharArray();
            byte[] b = new byte[len];
            for (int i = 0; i < len; i++) {
                int hi = "0123456789abcdef".indexOf(hexChars[i * 2]) << 4;
                int lo = "0123456789abcdef".indexOf(hexChars[i * 2 + 1]);
                b[i] = (byte) (hi | lo);
            }
            // 解密
            byte k = (byte) 78;
            b[0] = (byte) (b[0] ^ 0x20);
            // Each byte is XORed with the decoded byte before it, so a bad byte changes every byte
            // that follows it.
            for (int i = 1; i < len; i++) {
                b[i] = (byte) (b[i] ^ b[i - 1] ^ k);
            }
            return new String(b, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
