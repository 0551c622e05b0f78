package com.telriren;

import android.content.Context;

public final class IntSettingSupplier implements Supplier {

    public final Context appContext;

    public IntSettingSupplier(Context context) {
        this.appContext = context;
    }

    public static IntSettingSupplier create(Context context) {
        return new IntSettingSupplier(context);
    }

    /**
     * A null probe result falls back to a fixed default. The parse is not guarded, so a
     * non-numeric value throws NumberFormatException to the caller.
     */
    @Override public final Object get() {
        String key = StringTable.decodeString("5d45467d7a4b4f434e4941", 76);
        String fallback = StringTable.decodeString("0c", 44);
        String value = SettingsProbe.probe(appContext, key, false);
        if (value == null) {
            value = fallback;
        }
        return Integer.parseInt(value);
    }
}
