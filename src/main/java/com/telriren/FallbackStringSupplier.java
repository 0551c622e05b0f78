package com.telriren;

/**
 * Same pattern as PropertyStringSupplier with other keys: a fixed default, or the resolver's
 * value, or a second default when that is null.
 */
public final class FallbackStringSupplier
    implements Supplier
{
    public static FallbackStringSupplier create()
    {
        return new FallbackStringSupplier();
    }
    
    @Override
    public final Object get()
    {
        String str = StringTable.decodeString("6703", 9);
        HostSettings localValueResolver = (HostSettings)ModuleRegistry.find(StringTable.decodeString("5f4947061f434243425544434f5f5f4344050a4a4f535843480f18534e585958190c1b450d0d1b45530d450d53530d1b530d0d6b4958", 73));
        if (localValueResolver != null) {
            str = (String)localValueResolver.invoke(HostSettings.decode("1f13", 84));
            if (str == null) {
                str = HostSettings.decode("2a57", 75);
            }
        }
        return str;
    }
}
