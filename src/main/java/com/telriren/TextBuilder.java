/*
 * Wraps a string in a new StringBuilder so callers can keep appending to it.
 */
package com.telriren;

public abstract class TextBuilder {

    public static StringBuilder fromString(final String c) {
        final StringBuilder sb = new StringBuilder();
        // A null argument is appended as the four characters null.
        sb.append(c);
        return sb;
    }
}
