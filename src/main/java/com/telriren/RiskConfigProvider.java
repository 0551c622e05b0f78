/*
 * Supplier that passes its held Context and SdkConfig to DeviceInfo.getBooleanized on every get
 * call and returns that result unchanged.
 */
package com.telriren;

import android.content.Context;

public final class RiskConfigProvider
        implements Supplier {

    public final Context context;
    public final SdkConfig config;

    public RiskConfigProvider(Context context, SdkConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public final Object get() {
        return DeviceInfo.getBooleanized(context, config);
    }
}
