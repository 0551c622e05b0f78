/*
 * Abstract Binder implementing RemoteServiceInterface, exposing a constant CODE fixed at 0.
 */
package com.telriren;

import android.os.Binder;

public abstract class BinderStub3 extends Binder implements RemoteServiceInterface {
    public static final int CODE;

    static {
        CODE = 0;
    }
}
