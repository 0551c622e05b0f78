/*
 * A stateless Supplier whose get calls DeviceInfo.getStringService. create returns a new instance
 * each time.
 */
package com.telriren;

public final class StringServiceProvider implements Supplier {
    public static StringServiceProvider create() {
        return new StringServiceProvider();
    }

    @Override
    public Object get() {
        return DeviceInfo.getStringService();
    }
}
