package com.telriren;

import android.content.Context;

public final class ContextSupplier2 implements Supplier {
    public final Context context;

    public ContextSupplier2(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        // Every get() call queries DeviceInfo again, and nothing is cached.
        return DeviceInfo.getInfo(context);
    }
}
