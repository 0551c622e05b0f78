package com.telriren;

public final class DeviceInfoSupplier implements Supplier {

    @Override
    public final Object get() {
        // Calls DeviceInfo.collect on every get; nothing is cached here.
        return DeviceInfo.collect();
    }
}
