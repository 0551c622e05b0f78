/*
 * Supplies one string: a decoded default, replaced by the result of a RemoteConfig module when
 * ModuleRegistry finds that module.
 */
package com.telriren;

public final class IdentifierSupplier implements Supplier {
    public static IdentifierSupplier create() {
        return new IdentifierSupplier();
    }

    @Override
    public final Object get() {
        String value = StringTable.decodeString("675d", 87);
        RemoteConfig remoteConfig = ModuleRegistry.find(StringTable.decodeString("5f777938217d7c7d7c6b7a7d7161617d7a3b3474716d667d7631266d706667662732257b3333257b6d337b336d6d33256d3333557766", 119));
        if (remoteConfig != null) {
            value = (String) remoteConfig.invoke(RemoteConfig.decode("1f07", 65));
            // A found module that returns null yields a second decoded fallback, not the first
            // default.
            if (value == null) {
                value = RemoteConfig.decode("2a5e", 66);
            }
        }
        return value;
    }
}
