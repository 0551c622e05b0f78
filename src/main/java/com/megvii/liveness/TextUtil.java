/*
 * True for null or zero-length text, so callers need no separate null check.
 */
package com.megvii.liveness;

public abstract class TextUtil {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
