package com.telriren;

import android.content.Context;

public final class PackageInfoSupplier
    implements ValueProvider
{
    public final Context context;
    public final String packageName;
    
    public PackageInfoSupplier(Context context, String packageName)
    {
        this.context = context;
        this.packageName = packageName;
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
        catch (Exception e) {}
        return null;
    }
}
