package com.telriren;

/**
 * Returns a fixed default unless a resolver is registered. It then returns the resolved value, or
 * a second default if that is null.
 */
public final class PropertyStringSupplier
    implements Supplier
{
    public static PropertyStringSupplier create()
    {
        return new PropertyStringSupplier();
    }
    
    @Override
    public final Object get()
    {
        String str = StringTable.decodeString("6753", 89);
        HostSettings localValueResolver = (HostSettings)ModuleRegistry.find(StringTable.decodeString("5f545a1b025e5f5e5f48595e5242425e59181757524e455e5512054e5345444504110658101006584e1058104e4e10064e1010765445", 84));
        if (localValueResolver != null) {
            str = (String)localValueResolver.invoke(HostSettings.decode("1f72", 51));
            if (str == null) {
                str = HostSettings.decode("2a23", 63);
            }
        }
        return str;
    }
}
