package com.telriren.example;

import android.app.Application;
import com.telriren.InstanceHolder2;
import com.telriren.ProtectionChecker;
import com.telriren.SecureBootstrap;
import com.telriren.SingletonHolder;
import com.telriren.StringDecoder2;
import com.telriren.backend.BackendServer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does a host app's part under Robolectric. It calls FMAgent's private statics by
 * reflection with an options map that points the SDK at the backend stand-in, and prints what
 * comes back. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static final Class<?> AGENT = forName("com.telriren.android.shell.FMAgent");

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (BackendServer server = new BackendServer()) {
            Map<String, Object> options = new HashMap<>();
            options.put("appId", server.url());
            options.put("channel", "demo");
            options.put("appKey", "demo-app-key");
            options.put("appSecret", "demo-secret");
            options.put("secretToken", "demo-secret-token");

            call("setOnErrorCodeListener", printer("error listener"));
            call("initWithOptions", app, options);
            System.out.println("blackbox: " + call("getBlackbox", app));
            try {
                call("onEvent", printer("event handler"));
            } catch (Exception e) {
                System.out.println("onEvent: " + e.getCause());
            }

            // What follows starts behind the key check, which the native stand-in always refuses.
            SecureBootstrap bootstrap = InstanceHolder2.INSTANCE;
            bootstrap.initialized.set(true);
            System.out.println("bootstrap with the backend: " + bootstrap.runBootstrap());
            System.out.println("stored token: " + StringDecoder2.getTokenValue(app, bootstrap.sdkConfig));
            call("onEvent", printer("event handler"));
            Thread.sleep(500);

            call("initSEWithOptions", app, options);
            call("getDeviceInfo", printer("device info handler (refused init)"));
            ProtectionChecker checker = SingletonHolder.INSTANCE;
            checker.initialized.set(true);
            checker.startSync();
            call("getDeviceInfo", printer("device info handler"));
            Thread.sleep(1000);
            System.out.println("SE blackbox: " + call("getBlackbox", app));
            System.out.println("requests to the backend: " + server.requests);
        }
    }

    private static InvocationHandler printer(String name) {
        return (proxy, method, args) -> {
            System.out.println(name + ": " + Arrays.toString(args));
            return null;
        };
    }

    private static Object call(String name, Object... args) throws Exception {
        for (Method method : AGENT.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
