/*
 * A Supplier that captures a Context and calls DeviceInfo.getContextService with it only when get
 * is invoked.
 */
package com.telriren;

import android.content.Context;

public final class ContextServiceProvider implements Supplier {
    public final Context context;

    public ContextServiceProvider(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return DeviceInfo.getContextService(this.context);
    }
}
