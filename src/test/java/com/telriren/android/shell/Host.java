/*
 * Lets tests drive FMAgent's private static methods as a host app would. call finds a declared
 * method by name and argument count, makes it accessible and invokes it with no receiver. It
 * rethrows what the method itself threw, so tests can catch exceptions such as
 * IllegalStateException. options builds the map the init methods take, and Recorder acts as an
 * InvocationHandler callback that stores arguments for tests to read.
 */
package com.telriren.android.shell;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Calls FMAgent's private statics by reflection, as a host app does. */
public final class Host {
    private Host() {
    }

    public static Object call(String name, Object... args) throws Throwable {
        for (Method method : FMAgent.class.getDeclaredMethods()) {
            // Matching uses only the name and argument count, not parameter types. Among overloads
            // with the same count, whichever getDeclaredMethods lists first is called.
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                try {
                    // The null receiver means only static methods can be called this way.
                    return method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflection wrapper so callers see the SDK's own exception type.
                    throw e.getCause();
                }
            }
        }
        // Reached when no method has both the name and the argument count.
        throw new NoSuchMethodException(name);
    }

    /** The options a host passes: the server address and the keys. */
    public static Map<String, Object> options(String url) {
        Map<String, Object> options = new HashMap<>();
        // The server URL goes under appId, which is where BackendServer expects the SDK to read
        // its address from.
        options.put("appId", url);
        options.put("channel", "demo");
        options.put("appKey", "demo-app-key");
        options.put("appSecret", "demo-secret");
        options.put("secretToken", "demo-secret-token");
        return options;
    }

    /** A handler that keeps the arguments of every call it gets. */
    public static final class Recorder implements InvocationHandler {
        /**
         * CopyOnWriteArrayList lets the SDK add calls from its own threads while a test reads the
         * list.
         */
        public final List<Object[]> calls = new CopyOnWriteArrayList<>();

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // For a method with no parameters, a proxy passes null here, so such a call is stored
            // as a null entry.
            calls.add(args);
            return null;
        }

        public Object[] await() throws InterruptedException {
            // At most 100 waits of 50 ms, about 5 s. The loop stops as soon as any call arrives
            // and returns the first one, or null if none came.
            for (int i = 0; i < 100 && calls.isEmpty(); i++) {
                Thread.sleep(50);
            }
            return calls.isEmpty() ? null : calls.get(0);
        }
    }
}
