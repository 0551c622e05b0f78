package com.telriren;

import android.content.Context;

public final class PackageInfoProvider implements ValueProvider {
    public final Context context;

    public PackageInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        try {
            // Flag 64 is GET_SIGNATURES. Any failure, including an uninstalled package, yields
            // null.
            return context.getPackageManager().getPackageInfo(PackageConstants.PACKAGE_NAME, 64);
        } catch (Exception e) {
            return null;
        }
    }
}

final class PackageInfoRequest implements ValueProvider {
    public final Context context;

    public PackageInfoRequest(Context context) {
        this.context = context;
    }

    /**
     * Flags 0 request basic package info only. Any failure, such as an unknown package name,
     * returns null instead of throwing.
     */
    @Override
    public final Object get() {
        try {
            return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
