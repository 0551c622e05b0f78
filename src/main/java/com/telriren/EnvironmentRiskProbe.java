package com.telriren;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * Returns a small integer risk code; the checks run in priority order and the first one that
 * matches decides the result.
 */
public final class EnvironmentRiskProbe implements Supplier {

    public final Context context;

    public EnvironmentRiskProbe(Context context) {
        this.context = context;
    }

    public static EnvironmentRiskProbe create(Context context) {
        return new EnvironmentRiskProbe(context);
    }

    @Override
    public final Object get() {
        // Stays 1 when the first package check passes, because every later check sits inside that
        // branch.
        int risk = 1;
        Context context = this.context;
        if (!AppPackageChecker.check(context, StringTable.decodeString("573e73692225342e3473742e2225342e34", 6))) {
            boolean result = AppPackageChecker.check(context, StringTable.decodeString("571b15544d061c1a111c0d4d4e0506060110", 34))
                    || AppPackageChecker.check(context, StringTable.decodeString("572e20617833292f242938787b3033333425787f3e2b303d2c3e392f2c3134", 23));
            if (result) {
                risk = 3;
            } else if (AppPackageChecker.check(context, StringTable.decodeString("57242a6b67252d232b2b2b676b31306a6b213c766d243a3c3b3e", 29))) {
                risk = 4;
            } else {
                int matchCount = 0;
                String[] appNames = StringTable.ENTRIES;
                for (String appName : appNames) {
                    if (AppPackageChecker.check(context, appName)) matchCount++;
                }
                // Code 5 needs at least three of the listed packages to be installed; one or two
                // fall through to the later checks.
                if (matchCount >= 3) {
                    risk = 5;
                } else {
                    // With a null context the service lookup is skipped, but the final package
                    // checks still run.
                    if (context != null) {
                        ActivityManager am = (ActivityManager)context.getSystemService(StringTable.decodeString("5514010b09090b1b", 35));
                        RemoteConfig encodedConfig = (EncodedConfig)ModuleRegistry.find(StringTable.decodeString("6f5b55140d515051504756515d4d4d51561718585d414a515a1d0946555f5d51555e524d50500a1e09571f1f0957411f571f41411f09411f1f79584b", 76));
                        String value = "";
                        if (encodedConfig != null) {
                            value = (String)encodedConfig.invoke(EncodedConfig.decode("4e0b", 60), new Class[] { Context.class, ActivityManager.class }, new Object[] { context, am });
                        }

                        // A null from the reflective call is treated like an empty result, so the
                        // contains check cannot throw.
                        if (value == null) {
                            value = "";
                        }

                        if (!TextUtils.isEmpty(value)
                                && value.contains(StringTable.decodeString("571c12534c0711121f171912074c521d040b1d1b1d07", 37))) {
                            // Return value is discarded.
                            StringTable.decodeString("7f0428313a6f7f26223e6e", 39);
                            // Makes the same call as the normal exit, so both return paths run it.
                            return 7;
                        }
                    }

                    result = AppPackageChecker.check(context, StringTable.decodeString("570e00414f0d01181348400f16190f090f1543", 55))
                            || AppPackageChecker.check(context, StringTable.decodeString("57404e0f0e44061b4057514b57515b", 121))
                            || AppPackageChecker.check(context, StringTable.decodeString("570c024342084a570c1b1d1617041f0a06", 53));
                    // Gives 23 if any of the last three packages is present, otherwise -1.
                    risk = result ? 23 : -1;
                }
            }
        }
        // Return value is discarded.
        StringTable.decodeString("7f0428313a6f7f26223e6e", 39);
        return risk;

    }
}
