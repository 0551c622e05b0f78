package com.telriren;

import android.content.Context;
import android.text.TextUtils;

public final class ReflectiveContextSupplier implements Supplier {
    public final Context context;

    public ReflectiveContextSupplier(Context context) {
        this.context = context;
    }

    public static ReflectiveContextSupplier create(Context context) {
        return new ReflectiveContextSupplier(context);
    }

    @Override
    public final Object get() {
        Context ctx = context;
        String value = "";
        String className = PluginUtils.decode("6f252b6a732f2e2f2e39282f2333332f28696626233f342f246377382b21232f2b202c332e2e74607729616177293f6129613f3f61773f6161072635", 50);
        String methodName = EncodedConfig.decode("4e18", 46);
        // The cast fails at runtime if the registry returns another RemoteConfig type. A null
        // result skips the call and leaves value as "".
        RemoteConfig clazz = (EncodedConfig) ModuleRegistry.find(className);
        if(clazz != null) {
            value = (String) clazz.invokeWithTypes(methodName, new Class[] {Context.class}, new Object[] {ctx});
        }
        // A null or empty result, including one from a class that failed to load, is normalised to
        // "".
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
