package com.telriren;

import android.content.Context;

public final class PackageInfoProvider
        implements ValueProvider {
    public final Context context;

    /**
     * Flags 0 request basic package info only. Any failure, such as an unknown package name,
     * returns null instead of throwing.
     */
    @Override
    public final Object provide() {
        try {
            return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public PackageInfoProvider(Context context) {
        this.context = context;
    }
}
