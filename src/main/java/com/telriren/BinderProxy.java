package com.telriren;

import android.os.IBinder;

/**
 * The binder of a bound identifier service, or null when none came.
 */
public final class BinderProxy {
    public final IBinder binder;

    public BinderProxy(IBinder binder) {
        this.binder = binder;
    }

    public boolean isAlive() {
        return binder != null && binder.isBinderAlive();
    }

    /** Why there is no identifier: no binder came, or its service died. */
    public String getMessage() {
        return binder == null ? "no binder" : "binder dead";
    }
}
