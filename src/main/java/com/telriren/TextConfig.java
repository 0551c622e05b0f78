package com.telriren;

import android.text.TextUtils;

public final class TextConfig {
    public final long timestamp;
    public String title;
    public String subtitle;
    public String message;
    public final String text;

    /**
     * Only a ConnectionManagerBase is accepted; any other ExecutableTask subtype throws
     * ClassCastException here. Every line gets a trailing newline, and with no lines the text is
     * null rather than empty.
     */
    public TextConfig(ExecutableTask response, long timestamp) {
        this.title = response.getName();
        this.subtitle = response.getOutput();
        this.message = response.getLabel();
        ConnectionManagerBase manager = (ConnectionManagerBase) response;
        StringBuilder sb = new StringBuilder();
        for (String line : manager.connections) {
            sb.append(line).append('\n');
        }
        String text = sb.toString();
        this.text = TextUtils.isEmpty(text) ? null : text;
        this.timestamp = timestamp;
    }

    /**
     * Reads s as lowercase hex pairs and ignores an odd trailing character. An empty s fails on
     * the first byte and returns "".
     */
    public static String decode(String s, int k) {
        try {
            int length = s.length();
            int n = length / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[n];
            for (int i = 0; i < n; ++i) {
                bytes[i] = (byte)(("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
            }
            // The key is narrowed to one byte, so only its low 8 bits matter.
            k = (byte)(k ^ 0x6E);
            bytes[0] ^= 19;
            // each byte is chained with the previous decoded byte and the key
            byte prev = bytes[0];
            for (int j = 1; j < n; ++j) {
                final byte b = bytes[j];
                prev ^= b ^ k;
                bytes[j] = prev;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public TextConfig(String text, long timestamp) {
        this.text = text;
        this.timestamp = timestamp;
    }
}
