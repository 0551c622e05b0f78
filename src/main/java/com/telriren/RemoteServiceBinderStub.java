package com.telriren;

import android.os.Binder;

/**
 * This is an abstract Binder base, and subclasses implement ScanService.
 */
public abstract class RemoteServiceBinderStub extends Binder implements ServiceInterface {
    public static final int TRANSACTION_CODE = 0;
    
    public RemoteServiceBinderStub() {
    }
}
