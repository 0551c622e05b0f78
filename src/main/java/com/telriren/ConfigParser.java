/*
 * Turns hex strings into text with a keyed chained XOR, then uses them to read a list from a
 * config map and scan its string entries. For each entry that contains a marker, the entry is
 * split on a separator and the first non-empty part found after a prefix is stored in the shared
 * StringCipher.INSTANCE. The outer loop keeps going after a match, so the last matching entry
 * wins. Both methods are static and need no setup.
 */
package com.telriren;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public abstract class ConfigParser {
    // Hex-decodes the input and undoes its chained XOR with the given key.
    public static String decode(String value, int key) {
        String result;
        try {
            int length = value.length() / 2;
            byte[] bytes = new byte[length];

            char[] chars = value.toCharArray();

            // Each pair of hex digits becomes one byte, for example "1a" gives 1<<4 | 10 = 26. A
            // trailing odd digit is dropped because length is half the string length.
            for (int i = 0; i < length; i++) {
                int index = i * 2;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[index]) << 4 | "0123456789abcdef".indexOf(chars[index + 1]));
            }

            // The first byte is unmasked with a fixed constant. Each later byte is XORed with the
            // previous byte after that byte was decoded, so the loop must run in ascending order.
            bytes[0] ^= 0x42;
            // For example, key 44 gives 0x2c ^ 0x73 = 0x5f, which is 95.
            int flag = (byte) (key ^ 0x73);

            for (int i = 1; i < length; ++i) {
                bytes[i] ^= bytes[i - 1] ^ flag;
            }
            result = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    public static void parse(Map config) {
        if (config == null) {
            return;
        }

        try {
            // A value that is not a List, or an entry that is not a String, throws
            // ClassCastException, which the outer catch swallows.
            List entries = (List) config.get(decode("11694e0631735f5b5d53", 44));
            if (null == entries || entries.isEmpty()) {
                return;
            }
            for (int i = 0, n = entries.size(); i < n; i++) {
                String line = (String) entries.get(i);
                if (line.contains(decode("1a2b3a2652", 88))) {
                    String[] split = line.split(decode("79", 14));
                    for (String value : split) {
                        if (value.startsWith(decode("1a283925", 91))) {
                            // Drops the first five characters of the matched part.
                            value = value.substring(5);

                            if (!TextUtils.isEmpty(value)) {
                                StringCipher cipher = StringCipher.INSTANCE;
                                if (TextUtils.isEmpty(value)) {
                                    break;
                                }
                                cipher.value = value;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
