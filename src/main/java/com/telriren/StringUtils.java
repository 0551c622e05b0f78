/*
 * Gives a blank-string test and a separator splitter, and split uses isEmpty to drop a blank final
 * piece. Loading the class runs a static block that sets NONE, builds a StringUtilsInitializer,
 * and decodes and compiles a fixed regular expression.
 */
package com.telriren;

import java.util.ArrayList;
import java.util.regex.Pattern;

public abstract class StringUtils {
    public static final int NONE;

    static {
        NONE = 0;
        new StringUtilsInitializer();
        // Decode the hex-encoded pattern and compile it
        String regex;
        try {
            char[] chars = "3e5e322f4643353040096641433531412910300f433534444a4b10734b1065295c5a2e322f4643353040096641433531412910300f433534444a4b10734b1065287a606671".toCharArray();
            // The 69-byte buffer matches the 138 hex digits in the constant, so every pair is
            // read.
            byte[] bytes = new byte[69];
            for (int i = 0; i < 69; i++) {
                int n = i * 2;
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[n]) << 4) | "0123456789abcdef".indexOf(chars[n + 1]));
            }
            bytes[0] = (byte) (bytes[0] ^ 0x60);
            for (int i = 1; i < 69; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ 40);
            }
            regex = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            regex = "";
        }
        // The compiled pattern is not stored; a syntax error here would make class initialization
        // fail.
        Pattern.compile(regex);
    }

    public static boolean isEmpty(String str) {
        boolean empty = false;
        // True for null, empty or whitespace-only input: "  " trims to "" and counts as empty.
        if (str != null && !"".equals(str.trim()) && str.length() != 0) {
            empty = false;
        } else {
            empty = true;
        }

        return empty;
    }

    public static ArrayList split(String str, String separator) {
        ArrayList list = new ArrayList();
        // Empty input gives an empty list, an empty separator gives the whole string as one piece,
        // and input equal to the separator gives an empty list; a null argument throws.
        if (str.length() != 0) {
            if (separator.length() == 0) {
                list.add(str);
            } else if (!str.equals(separator)) {
                while(true) {
                    int index = str.indexOf(separator);
                    if (index == -1) {
                        if (!isEmpty(str)) {
                            list.add(str);
                        }
                        break;
                    }

                    // A separator at the start is dropped without adding a piece, so ",a,,b" split
                    // on "," gives "a" then "b", never an empty piece.
                    if (index == 0) {
                        str = str.substring(index + separator.length());
                    } else if (index >= 1) {
                        // Pieces before a separator are kept even if they are only whitespace;
                        // only the final remainder is filtered by isEmpty.
                        list.add(str.substring(0, index));
                        str = str.substring(index + separator.length());
                    }
                }
            }
        }

        return list;
    }
}
