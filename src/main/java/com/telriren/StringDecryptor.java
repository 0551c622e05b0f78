/*
 * Decodes pairs of hex digits into bytes and undoes a running XOR chain seeded from key ^ 0x0b,
 * applying 0x2c to the first byte. decrypt returns the UTF-8 text, or an empty string when
 * decoding throws. The static initializer sets counter to 0 and runs decrypt once when the class
 * is first loaded.
 */
package com.telriren;

public abstract class StringDecryptor {

    public static final int counter;

    static {
        counter = 0;
        decrypt(104, "78737876687474");
    }

    /**
     * The same key used to produce the text is needed to recover it; for example, key 104 gives
     * seed 104 ^ 11 = 99.
     */
    public static String decrypt(final int key, final String text){
        try {
            byte[] bts = new byte[text.length() / 2];
            char[] chars = text.toCharArray();
            for (int i = 0, j = 0, l = bts.length; j < l; i++, j++) {
                int h = "0123456789abcdef".indexOf(chars[i]) << 4;
                i++;
                h |= "0123456789abcdef".indexOf(chars[i]);
                bts[j] = (byte) h;
            }
            long seed = key ^ 0x0b;
            long nextIn;
            long temp;
            temp = bts[0];
            temp ^= 0x2c;
            bts[0] = (byte) temp;
            for (int i = 1, l = bts.length; i < l; i++) {
                nextIn = bts[i];
                temp ^= nextIn;
                temp ^= seed;
                bts[i] = (byte) temp;
            }
            String result = new String(bts, "UTF-8");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
