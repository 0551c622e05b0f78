/*
 * Supplies, through ValueProvider.get, the PackageInfo of one fixed package including its
 * signatures, querying the PackageManager of the stored Context afresh on every call.
 */
package com.telriren;

import android.content.Context;
import android.content.pm.PackageManager;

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
            // An unknown package, or any other exception, yields null.
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            return null;
        }
    }
}
