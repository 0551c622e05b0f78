package com.telriren;

import android.content.Context;

public abstract class AppPackageChecker {
    /** Whether the named app is installed. */
    public static boolean check(Context context, String packageName) {
        return new PackageInfoFetcher(context, packageName).get() != null;
    }
}
