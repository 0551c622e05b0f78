package com.telriren;

import android.content.Context;

public final class PackageInfoSupplier
    implements ValueProvider
{
    public final Context context;
    public final String packageName;
    
    public PackageInfoSupplier(Context paramContext, String paramString)
    {
        this.context = paramContext;
        this.packageName = paramString;
    }
    
    @Override
    public final Object get()
    {
        try
        {
            // Flags 0 request no optional sections. An unknown package or any other failure
            // returns null instead of throwing.
            return this.context.getPackageManager().getPackageInfo(this.packageName, 0);
        }
        catch (Exception localException) {}
        return null;
    }
}
