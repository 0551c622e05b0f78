package com.telriren;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Supplies the lines of a file that hold the held keys, as a map.
 */
public final class StringListProvider implements ValueProvider {

    // Hex-decodes the input and undoes a chained XOR keyed by the given value.
    public static String decode(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] charArray = encoded.toCharArray();
            byte[] bytes = new byte[length];
            String hexDigits = "0123456789abcdef";
            for (int i = 0; i < length; i++) {
                int charIndex = i * 2;
                bytes[i] = (byte) ((hexDigits.indexOf(charArray[charIndex]) << 4) | hexDigits.indexOf(charArray[charIndex + 1]));
            }
            // These constants differ from the other decode methods, so strings made for one class
            // do not decode in another. Key 9 gives mask 9 ^ 34 = 43.
            int mask = key ^ 34;
            int index = 1;
            bytes[0] = (byte) (bytes[0] ^ 96);
            while (index < length) {
                bytes[index] = (byte) (bytes[index - 1] ^ (bytes[index] ^ mask));
                index++;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public final String[] values;

    @Override
    public final Object get() {
        // A new list is built on each call, so later changes to the array show in later results.
        ArrayList list = new ArrayList();
        Collections.addAll(list, this.values);
        return FileUtils.readMatchingLines(decode("4f742936276767382e372c2322", 9), list, decode("5a", 54));
    }

    public StringListProvider(String[] values) {
        // The array is stored by reference, not copied.
        this.values = values;
    }
}
