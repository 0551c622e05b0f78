/*
 * Supplier whose get simply returns the result of DeviceInfo.load.
 */
package com.telriren;

public final class ProfileProvider
        implements Supplier {
    @Override
    public final Object get() {
        return DeviceInfo.load();
    }
}
