package com.telriren;

import android.os.Binder;

/**
 * This is an abstract Binder base, and subclasses supply the RemoteInterface2 behaviour.
 */
public abstract class BinderStub extends Binder implements RemoteInterface2 {
    public static final int TRANSACTION_CODE = 0;
}
