/*
 * Two value providers that each ask the package manager for package information and return null on
 * any failure. PackageInfoProvider looks up the fixed package named by PackageConstants and
 * requests its signatures. PackageInfoRequest looks up the package of the context it was given.
 */
package com.telriren;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageInfoProvider implements ValueProvider {
    public final Context context;

    public PackageInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        try {
            // Any failure, including an uninstalled package, yields null.
            return context.getPackageManager().getPackageInfo(PackageConstants.PACKAGE_NAME, PackageManager.GET_SIGNATURES);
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

    @Override
    public final Object get() {
        try {
            // Flag 0 asks only for the basic package fields, with no signatures or other optional
            // data.
            return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
