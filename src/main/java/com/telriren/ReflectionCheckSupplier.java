/*
 * Loads a class by decoded name and calls a no-argument method on it reflectively. It returns 1
 * when the result equals a decoded string and 0 otherwise; any exception also gives 0.
 */
package com.telriren;

import java.lang.reflect.Method;

public final class ReflectionCheckSupplier implements Supplier {
    @Override
    public final Object get() {
        try {
            Class<?> clazz = Class.forName(StringTable.decodeString("5f2628696c373e3c38266d7720202d3b2269461d362f220b17", 38));
            Method method = clazz.getMethod(StringTable.decodeString("5b293a10171a1b382421", 39));
            return StringTable.decodeString("541a000c111204", 31).equals(method.invoke(clazz)) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
