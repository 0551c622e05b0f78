package com.megvii.liveness;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor's data collection, which can't be had: it records the face rectangles
 * and steps it is given while collecting is on.
 */
public final class DataCollection {
    public static final class Collector {
        public static boolean enabled;
        public static boolean collecting;
        public static final List<String> data = new ArrayList<>();

        public static synchronized void init(Context context, boolean enable, boolean debug, int mode) {
            enabled = enable;
        }

        public static synchronized void startCollecting(Context context) {
            collecting = enabled;
        }

        public static synchronized void stopCollecting(Context context) {
            collecting = false;
        }

        public static synchronized List<String> getCollectedData(Context context) {
            return new ArrayList<>(data);
        }

        public static synchronized void clearCollectedData(Context context) {
            data.clear();
        }

        public static synchronized void setFaceRect(Context context, int left, int top, int right, int bottom) {
            if (collecting) {
                data.add("rect " + left + " " + top + " " + right + " " + bottom);
            }
        }

        public static synchronized void setCurStep(Context context, int step) {
            if (collecting) {
                data.add("step " + step);
            }
        }
    }
}
