/*
 * Reports whether the stored context's app is debuggable, passing that single boolean through
 * DeviceInfo.combine on each get call.
 */
package com.telriren;

import android.content.Context;

public final class DebuggableSupplier implements Supplier {
    public final Context context;

    public DebuggableSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        return DeviceInfo.combine(new Object[]{DebugEnvChecker.isDebuggable(context)});
    }
}
