/*
 * Wraps an Android Context so that code expecting a Supplier can later call get and receive
 * RootEnvironmentProbe.collectRootInfo for that same context.
 */
package com.telriren;

import android.content.Context;

public final class ContextHolder
        implements Supplier {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public static ContextHolder of(Context context) {
        return new ContextHolder(context);
    }

    @Override
    public final Object get() {
        Context context = this.context;
        return RootEnvironmentProbe.collectRootInfo(context);
    }
}
