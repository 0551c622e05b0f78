package com.telriren;

import android.content.Context;

public final class ContextFlagSupplier implements Supplier {
    public final Context appContext;

    public ContextFlagSupplier(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public final Object get() {
        // Any Throwable from the probe is swallowed, and the caller then gets null.
        try {
            String result = SettingsProbe.probe(appContext,
                    StringTable.decodeString("5d111408031813252813", 18), true);
            return result;
        } catch (Throwable ignored) {
        }
        return null;
    }
}
