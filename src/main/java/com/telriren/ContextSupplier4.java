/*
 * Supplies device information for the context given at construction, computed anew by DeviceInfo
 * on every get call.
 */
package com.telriren;

import android.content.Context;

public final class ContextSupplier4 implements Supplier {
    public final Context context;

    public ContextSupplier4(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        return DeviceInfo.getDeviceInfo(this.context);
    }
}
