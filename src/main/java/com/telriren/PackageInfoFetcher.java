package com.telriren;

import android.content.Context;

public final class PackageInfoFetcher implements ValueProvider {
    public final Context context;
    public final String packageName;

    public PackageInfoFetcher(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public final Object get() {
        try {
            // 64 is PackageManager.GET_SIGNATURES. An unknown package, or any other exception,
            // yields null.
            return context.getPackageManager().getPackageInfo(packageName, 64);
        } catch (Exception e) {
            return null;
        }
    }
}
