package com.telriren;

import java.lang.reflect.Method;

public final class ReflectionCheckSupplier implements Supplier {
    @Override
    public final Object get() {
        try {
            Class<?> clazz = Class.forName(DeviceInfo.decode("5f2628696c373e3c38266d7720202d3b2269461d362f220b17", 38));
            Method m1 = clazz.getMethod(DeviceInfo.decode("5b293a10171a1b382421", 39), null);
            // Returns 1 only when the reflected call yields the expected decoded string. Any
            // lookup or invocation failure yields 0.
            return DeviceInfo.decode("541a000c111204", 31).equals(m1.invoke(clazz, null)) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
