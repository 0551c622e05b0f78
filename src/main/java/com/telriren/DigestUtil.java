package com.telriren;

import java.security.MessageDigest;

public abstract class DigestUtil {

    // Decodes a hex string whose bytes are XOR-chained with a key-derived mask.
    public static String decode(String str, int key) {
        try {
            byte[] buffer = new byte[str.length() / 2];
            char[] chars = str.toCharArray();
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = (byte) (("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
            }
            byte mask = (byte) (key ^ 0x14);
            byte lastByte = (byte) (buffer[0] ^ 55);
            buffer[0] = lastByte;
            for (int i = 1; i < buffer.length; i++) {
                byte decrypted = (byte) ((byte) (mask ^ buffer[i]) ^ lastByte);
                buffer[i] = decrypted;
                lastByte = decrypted;
            }
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String hash(String original) {
        try {
            // Any failure, including null input, yields an empty string rather than an exception.
            byte[] dataBytes = original.getBytes(decode("6227344d33", 50));
            MessageDigest md = MessageDigest.getInstance(decode("643b294c3f2723", 52));
            md.update(dataBytes);
            byte[] digest = md.digest();
            return toHex(digest);
        } catch (Exception ex) {
            return "";
        }
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 keeps negative bytes to two digits, for example -1 gives "ff" and
            // 10 gives "a", which is padded to "0a".
            String str = Integer.toHexString(bytes[i] & 255);
            if (str.length() == 1) {
                str = "0".concat(str);
            }
            // The output is uppercase and twice the digest length.
            buffer.append(str.toUpperCase());
        }
        return buffer.toString();
    }

}
