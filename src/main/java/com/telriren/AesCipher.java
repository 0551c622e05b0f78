/*
 * Wraps javax.crypto Cipher for three conversions. encrypt turns bytes into the text
 * DigestUtil.toHex makes of the ciphertext. decryptHex parses hex text in character pairs before
 * decrypting, and decrypt takes Base64 text and returns a string. Key algorithm, transformation
 * and charset names are not literals; each comes from decodeString just before use. Every cipher
 * is initialised with the key alone and no extra parameters.
 */
package com.telriren;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesCipher {
    static {
        decodeString("026173", 93);
    }

    /**
     * Returns null for null data or key and also when any step throws, so a caller cannot tell a
     * bad key from missing input.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, decodeString("022230", 30));
            Cipher cipher = Cipher.getInstance(decodeString("025f4d27315d5a362440534b3d3e6a5e5b565c52", 99));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            // The raw ciphertext is turned into DigestUtil.toHex text and then into bytes in the
            // charset decodeString yields.
            return DigestUtil.toHex(cipher.doFinal(data)).getBytes(decodeString("164c5f2658", 117));
        } catch (Exception e) {
            decodeString("02120065531d1b071d1f1258", 46);
            ReportCache.toJson(e).toString();
            return null;
        }
    }

    // Decodes a hex string whose bytes are chained with XOR against the given mask.
    public static String decodeString(String str, int mask) {
        // Only lowercase hex digits map correctly, and an odd trailing character is dropped; an
        // empty string fails at secondbuf[0] and yields "".
        try {
            int len = str.length() / 2;
            char[] array = str.toCharArray();
            byte[] outbuf = new byte[len];
            for (int i = 0; i < len; i++) {
                int index = i * 2;
                outbuf[i] = (byte) (("0123456789abcdef".indexOf(array[index]) << 4) | "0123456789abcdef".indexOf(array[index + 1]));
            }
            int one_index = 0;
            int second_index = 1;
            byte[] secondbuf = new byte[len];
            // Each byte after the first is XORed with the previous decoded byte and with mask ^
            // 56, e.g. mask 93 gives 101, while mask 56 gives 0 and leaves only the chaining.
            byte decode_mask_byte = (byte) (mask ^ 56);
            byte bytes = (byte) 67;

            // The first byte uses the fixed 67 instead, e.g. input bytes 0x10, 0x20 with mask 56
            // decode to 0x53, then 0x20 ^ 0x53 = 0x73.
            secondbuf[0] = (byte)(outbuf[0] ^ bytes);
            byte b = secondbuf[0];
            while(true){
                one_index = second_index;
                second_index++;
                if(one_index >= len){
                    break;
                }
                secondbuf[one_index] = (byte)(outbuf[one_index] ^ b ^ decode_mask_byte);
                b = secondbuf[one_index];
            }
            return new String(secondbuf, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Unlike encrypt, failures here propagate as the declared checked exceptions rather than
     * becoming null.
     */
    public static byte[] decryptHex(byte[] data, byte[] key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] cipherBytes;
        if (data == null || key == null) {
            return null;
        }
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, decodeString("023e2c", 2));
        Cipher cipher = Cipher.getInstance(decodeString("023c2e44523e3955472330285e5d093d38353f31", 0));
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        String hex = new String(data, decodeString("1674671e60", 77));
        if (hex.length() >= 1) {
            byte[] parsed = new byte[hex.length() / 2];
            for (int i = 0; i < hex.length() / 2; i++) {
                int i2 = i * 2;
                // Each pair of characters is one byte: "a3" gives 10 * 16 + 3 = 163, stored as
                // byte -93; with odd length the last character is ignored.
                parsed[i] = (byte) ((Integer.parseInt(hex.substring(i2, i2 + 1), 16) * 16) + Integer.parseInt(hex.substring(i2 + 1, i2 + 2), 16));
            }
            cipherBytes = parsed;
        } else {
            cipherBytes = null;
        }
        return cipher.doFinal(cipherBytes);
    }

    public static String decrypt(String encoded, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // TextUtils.isEmpty treats null and "" alike, so both yield null before any decoding.
        if (TextUtils.isEmpty(encoded) || TextUtils.isEmpty(key)) {
            return null;
        }
        // Flag 0 is Base64.DEFAULT; malformed input makes Base64.decode throw
        // IllegalArgumentException, which is not caught here.
        byte[] decoded = Base64.decode(encoded, 0);
        byte[] keyBytes = key.getBytes(decodeString("1661720b75", 88));
        if (decoded == null || keyBytes == null) {
            return null;
        }
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, decodeString("023e2c", 2));
        Cipher cipher = Cipher.getInstance(decodeString("022a385244282f435135263e484b1f2b2e232927", 22));
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        // The same decoded charset name serves for the key bytes and for the plaintext.
        return new String(cipher.doFinal(decoded), decodeString("1661720b75", 88));
    }
}
