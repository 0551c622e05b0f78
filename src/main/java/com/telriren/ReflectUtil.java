package com.telriren;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectUtil {
    /**
     * Calls the declared method of clazz on target (null for a static one). A missing method, a
     * refused access and a throw inside the method reach the caller as they are.
     */
    public static Object invoke(Class clazz, Object target, String name, Class[] parameterTypes, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method method = clazz.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method.invoke(target, args);
    }
}
