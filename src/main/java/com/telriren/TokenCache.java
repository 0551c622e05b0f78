/*
 * A process-wide cache of a token, the time it was stored and the callback that came with it. All
 * updates go through updateToken under the class lock. decode is separate from the cache and
 * unmasks hex strings using the constants 0x3E and 0x01.
 */
package com.telriren;

import android.text.TextUtils;

public abstract class TokenCache {
    public static TokenCallback callback = TokenCallback.DEFAULT;
    public static String token;
    /**
     * Milliseconds since the epoch of the last stored update. It is 0 until the first one.
     */
    public static long timestamp;

    /**
     * Returns true only when it stores the new values. A null or empty token returns false and
     * changes nothing.
     */
    public static boolean updateToken(String token, TokenCallback callback) {
        synchronized (TokenCache.class) {
            if (TextUtils.isEmpty(token)) {
                return false;
            }

            // Stores when the token differs, when the current callback is anything other than
            // NONE, or when 7,200,000 ms (two hours) have passed. For example, the same token with
            // NONE stored one hour ago returns false.
            if (!token.equals(TokenCache.token) ||
                    TokenCache.callback != TokenCallback.NONE ||
                    (System.currentTimeMillis() - timestamp) >= 2 * 3600 * 1000L) {
                TokenCache.token = token;
                TokenCache.timestamp = System.currentTimeMillis();
                TokenCache.callback = callback;
                return true;
            }
        }
        return false;
    }

    // Hex-decodes the input and undoes its chained XOR with the given key.
    public static String decode(String value, int key) {
        String result;
        try {
            int length = value.length() / 2;
            byte[] bytes = new byte[length];

            char[] chars = value.toCharArray();

            for (int i = 0; i < length; i++) {
                int index = i * 2;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[index]) << 4 | "0123456789abcdef".indexOf(chars[index + 1]));
            }

            bytes[0] ^= 0x3E;
            int flag = (byte) (key ^ 0x01);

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
}
