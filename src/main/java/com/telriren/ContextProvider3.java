/*
 * A Supplier that holds a Context and calls ServiceIdProvider.queryService with it each time get
 * runs.
 */
package com.telriren;

import android.content.Context;

public final class ContextProvider3 implements Supplier {
    public final Context context;

    public ContextProvider3(Context context) {
        this.context = context;
    }

    @Override // com.telriren.Supplier
    public final Object get() {
        Context context = this.context;
        return ServiceIdProvider.queryService(context);
    }
}
