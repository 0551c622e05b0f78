package com.telriren;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * Reports as a Boolean whether the package info read for this app passes the flag test below. Any
 * failure to read the package info reports false.
 */
public final class ApplicationFlagsCheck
        implements Supplier {
    public final Context context;

    public ApplicationFlagsCheck(Context context) {
        this.context = context;
    }

    public static ApplicationFlagsCheck create(Context context) {
        return new ApplicationFlagsCheck(context);
    }

    @Override
    public final Object get() {
        boolean systemApp = true;
        Context context = this.context;
        PackageInfo packageInfo;
        try {
            String[] keys = SettingsProbe.keys;
            // The lookup goes through SettingsProbe with its first key. A throw here is caught and
            // handled as missing package info.
            packageInfo = (PackageInfo) SettingsProbe.probe(keys, keys[0], new PackageInfoRequest(context));
        } catch (Throwable error) {
            StringTable.decodeString("5b3c2f191434392f36120f3e74", 50);
            ReportCache.toJson(error).toString();
            packageInfo = null;
        }

        if (packageInfo != null) {
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                systemApp = false;
            }
            return Boolean.valueOf(systemApp);
        }
        // A null or failed lookup lands here.
        return Boolean.valueOf(false);
    }
}
