package com.telriren;

/**
 * Immutable record of an entry's name, offset and index.
 */
public final class EntryInfo {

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
            // Key 64 gives mask 64 ^ 19 = 83, and key 3 gives 3 ^ 19 = 16.
            int mask = key ^ 19;
            int index = 1;
            bytes[0] = (byte) (bytes[0] ^ 30);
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

    public final long offset;
    public final int index;
    public final String name;

    public EntryInfo(String name, long offset, int index) {
        this.name = name;
        this.offset = offset;
        this.index = index;
    }

    @Override
    public final String toString() {
        // Prints name, offset and index in that order, with a decoded separator between each pair.
        return this.name + decode("3a53", 64) + this.offset + decode("3a10", 3) + this.index;
    }
}
