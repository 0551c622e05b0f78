/*
 * A Supplier that captures a Context and returns DeviceInfo.getDeviceInfo for it on each get call.
 * create is only a static shortcut for the constructor.
 */
package com.telriren;

import android.content.Context;

public final class ContextProviderFactory implements Supplier {
    public final Context context;

    public ContextProviderFactory(Context context) {
        this.context = context;
    }

    public static ContextProviderFactory create(Context context) {
        return new ContextProviderFactory(context);
    }

    @Override // com.telriren.Supplier
    public final Object get() {
        return DeviceInfo.getDeviceInfo(this.context);
    }
}
