/*
 * Converts an arbitrary result object into a TDAPISignResult by reflection. read loads a class
 * whose name is decoded at runtime, then calls three decoded no-argument methods on obj. It uses
 * their results as the id, the error code and the text. The static block decodes DEFAULT_TEXT once
 * at class load, and DEFAULT_CODE replaces a null code.
 */
package com.telriren;

import com.telriren.mobrisk.TDAPISignResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class SignResultReader {
    /**
     * Used when the reflected code getter returns null.
     */
    public static final int DEFAULT_CODE = 4002;
    public static final String DEFAULT_TEXT;

    static {
        decode(24, "790a04455c000100011607000c1c1c00074649090c101b000b4c49171f1c1c080f467c1603171f1c3c080f");
        decode(69, "79575918015d5c5d5c4b5a5d5141415d5a1b1454514d465d5611144a42414155521b214b5e4a4241615552676c4d5d4243");
        DEFAULT_TEXT = decode(22, "7c0f000d010940044b0a070809135c4b0a0508444919111212060146450a03191101");
    }

    // Decodes a hex-encoded, XOR-chained string
    public static String decode(int key, String data) {
        try {
            byte[] b = new byte[data.length() / 2];
            char[] hex = data.toCharArray();
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) ("0123456789abcdef".indexOf(hex[i * 2]) << 4 | "0123456789abcdef".indexOf(hex[i * 2 + 1]));
            }
            // For example, key 24 gives 24 ^ 0x1E = 6 as the mask mixed into every byte after the
            // first.
            byte lastkey = (byte) (key ^ 0x1E);
            byte last = b[0] = (byte) (b[0] ^ 0x1A);
            for (int i = 1; i < b.length; i++) {
                byte cur = (byte) (last ^ b[i] ^ lastkey);
                b[i] = cur;
                last = cur;
            }
            return new String(b, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static TDAPISignResult read(Object obj)
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class clazz = Class.forName(
                decode(18, "79000e4f560a0b0a0b1c0d0a0616160a0d4c4303061a110a0146431d15161602054c761c091d1516360205303b1a0a1514"));

        Method existOpenMethod = clazz.getDeclaredMethod(decode(13,
                "69091d1a1c06121404"));
        // setAccessible allows non-public getters to be invoked; without it, a private method
        // would throw IllegalAccessException.
        existOpenMethod.setAccessible(true);
        // The methods belong to the loaded class, so obj must be an instance of it or invoke
        // throws IllegalArgumentException.
        Object idOBJ = existOpenMethod.invoke(obj);

        Method getErrMethod = clazz.getDeclaredMethod(decode(75, "79595e54"));
        getErrMethod.setAccessible(true);
        Object codeOBJ = getErrMethod.invoke(obj);

        Method getTextMethod = clazz.getDeclaredMethod(decode(97, "7777697f6d797d"));
        getTextMethod.setAccessible(true);
        Object textOBJ = getTextMethod.invoke(obj);

        // The id and text may stay null after the String casts, while a code that is not an
        // Integer throws ClassCastException out of read.
        TDAPISignResult result = new TDAPISignResult((String) idOBJ,
                codeOBJ == null ? DEFAULT_CODE : (Integer) codeOBJ, (String) textOBJ);

        return result;
    }
}
