package com.telriren.example;

import android.app.Application;
import com.telriren.CallbackInvocationHandler;
import com.telriren.CallbackProxy;
import com.telriren.EventInvocationHandler;
import com.telriren.InstanceHolder2;
import com.telriren.ProtectionChecker;
import com.telriren.SecureBootstrap;
import com.telriren.SingletonHolder;
import com.telriren.StringDecoder2;
import com.telriren.android.shell.Host;
import com.telriren.backend.BackendServer;
import java.lang.reflect.InvocationHandler;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does a host app's part under Robolectric. It calls FMAgent's private statics by
 * reflection with an options map that points the SDK at the backend stand-in, hands it the
 * bridge handlers around printing host callbacks, and prints what comes back. Run it with the
 * command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        try (BackendServer server = new BackendServer()) {
            Map<String, Object> options = Host.options(server.url());

            Host.call("setOnErrorCodeListener", new CallbackInvocationHandler((code, message) ->
                    System.out.println("error code: " + code + " " + message)));
            Host.call("initWithOptions", app, options);
            System.out.println("blackbox: " + Host.call("getBlackbox", app));
            try {
                Host.call("onEvent", events());
            } catch (IllegalStateException e) {
                System.out.println("onEvent: " + e);
            }

            // What follows starts behind the key check, which the native stand-in always refuses.
            SecureBootstrap bootstrap = InstanceHolder2.INSTANCE;
            bootstrap.initialized.set(true);
            System.out.println("bootstrap with the backend: " + bootstrap.runBootstrap());
            System.out.println("stored token: " + StringDecoder2.getTokenValue(app, bootstrap.sdkConfig));
            Host.call("onEvent", events());
            Thread.sleep(500);

            Host.call("initSEWithOptions", app, options);
            Host.call("getDeviceInfo", deviceInfo("device info (refused init)"));
            ProtectionChecker checker = SingletonHolder.INSTANCE;
            checker.initialized.set(true);
            checker.startSync();
            Host.call("getDeviceInfo", deviceInfo("device info"));
            Thread.sleep(1000);
            System.out.println("SE blackbox: " + Host.call("getBlackbox", app));
            System.out.println("requests to the backend: " + server.requests);
        }
    }

    private static InvocationHandler events() {
        return new EventInvocationHandler(blackbox -> System.out.println("event: " + blackbox));
    }

    private static InvocationHandler deviceInfo(String name) {
        return new CallbackProxy((info, token, debugMode, ttl, status, flags) -> System.out.println(
                name + ": " + status.code + " " + status.message + " token=" + token + " info=" + info + " ttl=" + ttl));
    }
}
