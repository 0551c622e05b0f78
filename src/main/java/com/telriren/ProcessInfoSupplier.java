/*
 * Produces a string from the Context and ActivityManager captured at construction. It looks up a
 * module by a decoded key and, if one is found, calls one of its methods by reflection with those
 * two objects. get returns the empty string instead of null when the module is missing or the call
 * returns null.
 */
package com.telriren;

import android.app.ActivityManager;
import android.content.Context;

public final class ProcessInfoSupplier implements Supplier {
    public final Context context;
    public final ActivityManager activityManager;

    public ProcessInfoSupplier(Context context, ActivityManager activityManager) {
        this.context = context;
        this.activityManager = activityManager;
    }

    public static ProcessInfoSupplier create(Context context, ActivityManager activityManager) {
        return new ProcessInfoSupplier(context, activityManager);
    }
    @Override
    public final Object get() {
        Context context = this.context;
        ActivityManager activityManager = this.activityManager;
        RemoteConfig remoteConfig;

        String loadKey = StringTable.decodeString("6f5b55140d515051504756515d4d4d51561718585d414a515a1d0946555f5d51555e524d50500a1e09571f1f0957411f571f41411f09411f1f79584b", 76);
        // The cast throws ClassCastException if the registry returns something other than an
        // EncodedConfig.
        remoteConfig = (EncodedConfig) ModuleRegistry.find(loadKey);

        String result;

        result = null;
        if (remoteConfig != null) {
            // The parameter types must match params one to one and in this order to select the
            // method signature.
            Class parameters[] = {Context.class, ActivityManager.class};
            Object params[] = {context, activityManager};

            result = (String) remoteConfig.invoke(EncodedConfig.decode("4e0b", 60), parameters, params);
        }
        return result == null ? "" : result;
    }
}
