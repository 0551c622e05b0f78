package com.telriren;

import android.os.Binder;

/**
 * Binder base whose CODE is fixed at 0 in the static block.
 */
public abstract class RiskStub extends Binder implements RemoteRiskService {
    public static final int CODE;
    static {
        CODE = 0x0;
    }
}
