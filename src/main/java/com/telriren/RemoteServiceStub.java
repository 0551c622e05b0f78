/*
 * Abstract Binder base for the service, which assigns transaction code 0 to getConfig.
 */
package com.telriren;

import android.os.Binder;

public abstract class RemoteServiceStub extends Binder implements ISecureService {

    public static final int TRANSACTION_getConfig = 0;
}
