package com.telriren;

import android.os.Binder;

/**
 * Abstract Binder implementing RemoteInterface. Subclasses supply the interface methods.
 */
public abstract class ServiceCodes extends Binder implements RemoteInterface {

    public static final int TRANSACTION_FIRST = 0;

}
