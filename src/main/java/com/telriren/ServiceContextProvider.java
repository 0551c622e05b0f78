/*
 * A Supplier that holds a Context and passes it to DeviceInfo.create on every get call, returning
 * that result.
 */
package com.telriren;

import android.content.Context;

public final class ServiceContextProvider implements Supplier {
    public final Context context;

    public ServiceContextProvider(Context context) {
        this.context = context;
    }

    @Override // com.telriren.Supplier
    public final Object get() {
        return DeviceInfo.create(this.context);
    }
}
