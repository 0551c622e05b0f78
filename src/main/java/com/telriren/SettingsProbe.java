package com.telriren;

import android.content.Context;
import android.provider.Settings;

/**
 * The guarded-call gate: a collector's sensitive call runs only when its key is one the SDK
 * allows, and any failure in it gives null; settings are read the same way.
 */
public abstract class SettingsProbe {
    /** The keys of the calls that may run. */
    public static final String[] keys = StringTable.ENTRIES;

    /** Runs provider when key is one of allowed; a refused key or a failure gives null. */
    public static Object probe(String[] allowed, String key, ValueProvider provider) {
        for (String candidate : allowed) {
            if (candidate.equals(key)) {
                try {
                    return provider.get();
                } catch (Throwable t) {
                    return null;
                }
            }
        }
        return null;
    }

    /** The named secure setting, or global one, as text; null when unset or unreadable. */
    public static String probe(Context context, String name, boolean secure) {
        try {
            return secure ? Settings.Secure.getString(context.getContentResolver(), name)
                    : Settings.Global.getString(context.getContentResolver(), name);
        } catch (Throwable t) {
            return null;
        }
    }
}
