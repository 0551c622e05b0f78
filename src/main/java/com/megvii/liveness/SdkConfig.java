package com.megvii.liveness;

import android.content.Context;

public abstract class SdkConfig {
    /** The package that holds the liveness resources, when it is not the app's own. */
    public static String resourcePackageName;

    public static String getResourcePackageName(Context context) {
        return resourcePackageName;
    }
}
