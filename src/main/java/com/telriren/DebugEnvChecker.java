package com.telriren;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.system.Os;

import com.telriren.android.shell.common.HelperJNI;

public abstract class DebugEnvChecker {

    /**
     * A null context reports not debuggable instead of throwing.
     */
    public static boolean isDebuggable(Context context) {
        if (context == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The environment tag that keeps a debuggable app's stored files apart: its uid, or null for
     * a release build.
     */
    public static String readEnv() {
        return isDebuggable(AppContextHolder.getContext()) ? getUid() : null;
    }

    public static String getUid() {
        // Prefers the native helper's result and falls back to Os.getuid when it returns null. A
        // uid of -1 maps to null.
        Object uid = HelperJNI.invoke(0x42, null);
        int id = uid != null ? (int) uid : Os.getuid();
        return id != -1 ? String.valueOf(id) : null;
    }
}
