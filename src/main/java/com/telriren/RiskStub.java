package com.telriren;

import android.os.Binder;

/**
 * Binder base whose CODE is 0.
 */
public abstract class RiskStub extends Binder implements RemoteRiskService {
    public static final int CODE = 0;
}
