/*
 * Supplier that calls DeviceInfo.getBundleArrayList with the held Context on every get and returns
 * that result.
 */
package com.telriren;

import android.content.Context;

public final class ContextProvider2 implements Supplier {

    public final Context context;

    public ContextProvider2(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        return DeviceInfo.getBundleArrayList(context);
    }
}
