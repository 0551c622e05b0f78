/*
 * Supplies a value resolved from a fixed Context: each get call passes the stored context to
 * DeviceInfo.resolveContextValue, and create is only a factory.
 */
package com.telriren;

import android.content.Context;

public final class ContextSupplier implements Supplier {
    public final Context context;

    public ContextSupplier(Context context) {
        this.context = context;
    }

    public static ContextSupplier create(Context context) {
        return new ContextSupplier(context);
    }

    @Override
    public final Object get() {
        return DeviceInfo.resolveContextValue(context);
    }
}
