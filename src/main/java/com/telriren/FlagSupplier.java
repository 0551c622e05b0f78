package com.telriren;

import android.content.Context;

public final class FlagSupplier implements Supplier {
    public final Context context;

    public FlagSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        Context context = this.context;
        String key = StringTable.decodeString("510c02063a3d0d020c1b13080f", 2);
        String defaultValue = StringTable.decodeString("0c", 17);
        String value = SettingsProbe.probe(context, key, false);
        // A missing setting falls back to the decoded default. A non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(value != null ? value : defaultValue) != 0;
    }
}
