/*
 * Each test wraps a host callback, a lambda or anonymous class that records into received, in one
 * handler. It then drives that handler the way the core would: by running a queue, reporting a
 * status, invoking the handler directly or calling through a java.lang.reflect.Proxy. The last
 * test checks that the initializer and the sign reader throw when their target class is absent.
 */
package com.telriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import com.telriren.mobrisk.TDRiskCaptchaCallback;
import com.telriren.mobrisk.TDRiskLivenessCallback;
import com.telriren.mobrisk.TDRiskOption;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The handlers that turn the core's handler calls into the host's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class BridgeHandlersTest {
    /**
     * One entry per host call, formatted per test, so both the order and the content of calls are
     * checked.
     */
    private final List<String> received = new ArrayList<>();

    @Test
    public void deviceInfoResultReachesTheHostCallback() {
        // The runner's arguments arrive in a different order from the callback's parameters. Here
        // "f", the fifth, becomes the last callback argument, flags, and 0 and "ok" become the
        // status code and message.
        ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
        queue.add(new CallbackProxy((info, token, debug, ttl, status, flags) ->
                received.add(info + "|" + token + "|" + debug + "|" + ttl + "|" + status.code + "|" + status.message + "|" + flags)));
        new InvocationQueueRunner(queue, "{}", "tk", "0", 60, "f", 0, "ok").run();
        assertEquals(List.of("{}|tk|0|60|0|ok|f"), received);
    }

    @Test
    public void errorCodesReachTheHostCallback() {
        // reportFailure passes the SecurityStatus's code and message to the host listener
        // unchanged.
        SecureBootstrap bootstrap = new SecureBootstrap();
        bootstrap.onErrorCodeListener = new CallbackInvocationHandler((code, message) -> received.add(code + " " + message));
        bootstrap.reportFailure(SecurityStatus.FAILED);
        assertEquals(List.of(SecurityStatus.FAILED.code + " " + SecurityStatus.FAILED.message), received);
    }

    @Test
    public void eventsReachTheHostCallbackAndOtherCallsAreIgnored() throws Throwable {
        // Only an invocation whose first argument equals key() and that carries a second argument
        // reaches the host. A different first argument, or key() alone, is dropped.
        EventInvocationHandler handler = new EventInvocationHandler(received::add);
        handler.invoke(null, null, new Object[]{EventInvocationHandler.key(), "blackbox"});
        handler.invoke(null, null, new Object[]{"other", "ignored"});
        handler.invoke(null, null, new Object[]{EventInvocationHandler.key()});
        assertEquals(List.of("blackbox"), received);
    }

    @Test
    public void livenessResultsReachTheHostCallback() {
        TDRiskLivenessCallback host = new TDRiskLivenessCallback() {
            public void onSuccess(String result) {
                received.add(result);
            }

            public void onError(String code, String message, String detail) {
                received.add(code + message + detail);
            }
        };
        // Calls through the proxy reach the host with their arguments, null included, and equals
        // on the proxy still answers true for itself.
        TDRiskLivenessCallback proxy = (TDRiskLivenessCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{TDRiskLivenessCallback.class}, new LivenessCallbackHandler(host));
        proxy.onSuccess("face");
        proxy.onError("1", "2", null);
        assertEquals(List.of("face", "12null"), received);
        assertTrue(proxy.equals(proxy));
    }

    @Test
    public void captchaOutcomeReachesTheHostAndEndsTheCaptcha() {
        TDRiskCaptchaCallback host = new TDRiskCaptchaCallback() {
            public void onReady() {
                received.add("ready");
            }

            public void onSuccess(String token) {
                received.add(token);
            }

            public void onFailed(int code, String message) {
                received.add(code + message);
            }
        };
        TDRiskCaptchaCallback proxy = (TDRiskCaptchaCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{TDRiskCaptchaCallback.class}, new CaptchaCallbackHandler(host));
        // The flag starts true. onReady leaves it set and onFailed clears it, so a failure ends
        // the captcha while the host sees the code and message joined.
        RiskSdkBridge.captchaInProgress = true;
        proxy.onReady();
        assertTrue(RiskSdkBridge.captchaInProgress);
        proxy.onFailed(7, "x");
        assertFalse(RiskSdkBridge.captchaInProgress);
        assertEquals(List.of("ready", "7x"), received);
    }

    @Test
    public void initializerAndSignReaderFailWithoutTheirTargetClass() throws Exception {
        // Without their target class on this classpath, init throws IllegalStateException with a
        // non-empty message and read throws ClassNotFoundException.
        TDRiskOption option = new TDRiskOption();
        option.appKey = "key";
        try {
            RiskSdkInitializer.init((Application) RuntimeEnvironment.getApplication(), option);
            fail();
        } catch (IllegalStateException expected) {
            assertFalse(expected.getMessage().isEmpty());
        }
        try {
            SignResultReader.read(new Object());
            fail();
        } catch (ClassNotFoundException expected) {
        }
    }
}
