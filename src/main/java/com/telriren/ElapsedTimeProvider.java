package com.telriren;

import android.os.SystemClock;

/**
 * Gives milliseconds since startTime on the elapsedRealtime clock, which keeps counting through
 * deep sleep and ignores wall-clock changes.
 */
public final class ElapsedTimeProvider
        implements Supplier {
    public final long startTime;

    public ElapsedTimeProvider(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public final Object get() {
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTime;
        // A startTime later than now would give a negative span. That case is clamped to 1, so the
        // result is never negative.
        if (elapsedRealtime < 0) {
            elapsedRealtime = 1;
        }
        try {
            // hex-decode, then undo the chained XOR
            char[] chars = "44321d1e1718094a5a1b0b0b5f5d1202194a4a031a1641".toCharArray();
            byte[] bytes = new byte[23];
            for (int index = 0; index < 23; index++) {
                int offset = index * 2;
                int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
            }
            byte key = (byte) 30;
            byte previous = (byte) (bytes[0] ^ 7);
            bytes[0] = previous;
            for (int index = 1; index < 23; index++) {
                previous = (byte) (previous ^ bytes[index] ^ key);
                bytes[index] = previous;
            }
            new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Long.valueOf(elapsedRealtime);
    }
}
