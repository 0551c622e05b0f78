package com.telriren;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public abstract class MethodSignatures {

    // Decodes a hex string whose bytes are XOR-chained with a key-derived mask.
    public static String decode(String encryptedString, int key) {
        try {
            // An odd trailing hex digit is ignored, and empty input fails on the first index and
            // returns "".
            byte[] buffer = new byte[encryptedString.length() / 2];
            char[] chars = encryptedString.toCharArray();
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = (byte) (("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
            }
            byte mask = (byte) (key ^ 0x1a);
            // The first byte uses a fixed XOR; each later byte also folds in the previously
            // decoded byte.
            byte lastByte = (byte) (buffer[0] ^ 61);
            buffer[0] = lastByte;
            for (int i = 1; i < buffer.length; i++) {
                byte orDecrypt = (byte) ((byte) (mask ^ buffer[i]) ^ lastByte);
                buffer[i] = orDecrypt;
                lastByte = orDecrypt;
            }
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String signature(Method method) {
        Type[] types = method.getGenericParameterTypes();

        StringBuilder sb = new StringBuilder();
        // Layout: class name, separator, method name, opening mark, parameter types, closing mark.
        sb.append(method.getDeclaringClass().getName()).append(decode("13", 34)).append(method.getName()).append(decode("15", 91));
        for (Type t : types) {
            sb.append(t.toString()).append(decode("11", 102));
        }
        // Removes the separator left after the last type, but only when the method has parameters.
        if (types.length > 0 && sb.toString().length() >= 1) {
            sb.delete(sb.length() - 1, sb.length());
        }
        sb.append(decode("14", 23));
        return sb.toString();
    }

}
