/*
 * Builds a string of the app's package name, a decoded separator and the app's version name. It
 * fetches PackageInfo through SettingsProbe.probe with a PackageInfoSupplier. A null PackageInfo
 * leaves the version part empty, and any exception makes get return null.
 */
package com.telriren;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class PackageNameSupplier implements Supplier {
    public final Context context;

    public PackageNameSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        String pkgName = null;
        try {
            pkgName = context.getPackageName();
            String appVer = "";
            String versionName = SettingsProbe.keys[0];

            // The first probe key is passed both as the lookup key and as part of the full key
            // set.
            PackageInfo pkgInfo = (PackageInfo) SettingsProbe.probe(SettingsProbe.keys, versionName, new PackageInfoSupplier(context, pkgName));
            if (pkgInfo != null) {
                appVer = pkgInfo.versionName;
            }
            pkgName = pkgName + StringTable.decodeString("221c", 48) + appVer;
        } catch (Exception e) {
            StringTable.decodeString("58281b11131f1b5c5716151146", 57);
            return null;
        }
        return pkgName;
    }
}
