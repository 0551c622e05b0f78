/*
 * Returns DeviceInfo.getInfo for the context given at construction, computed afresh on every get
 * call.
 */
package com.telriren;

import android.content.Context;

public final class ProviderSupplier implements Supplier {
    public final Context context;

    public ProviderSupplier(Context context) {
        this.context = context;
    }

    @Override
	public final Object get() {
		return DeviceInfo.getInfo(this.context);
	}
}
