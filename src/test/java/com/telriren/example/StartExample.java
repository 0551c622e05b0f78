/*
 * Walks through a host app's part and prints each result instead of asserting. Mode 0 comes first:
 * an error listener, init, the blackbox, and an onEvent that throws before the key check passes.
 * The SecureBootstrap singleton is then forced to initialized, so the bootstrap, the stored token
 * and a delivered event can be seen. SE mode follows, with device info before and after the
 * ProtectionChecker is forced to run. After the server closes, a LivenessDetector session runs
 * over generated frames, and its encoded result is passed through LivenessFlow to a printing
 * callback.
 */
package com.telriren.example;

import android.app.Application;
import com.face.csg.lv5.lib.result.LivenessDetectResult;
import com.megvii.liveness.LivenessDetector;
import com.megvii.liveness.LivenessFinishListener;
import com.megvii.liveness.LivenessFlow;
import com.megvii.liveness.LivenessMode;
import com.megvii.liveness.LivenessResult;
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
import com.telriren.mobrisk.TDRiskLivenessCallback;
import java.lang.reflect.InvocationHandler;
import java.util.Arrays;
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

            // Set before init so that init's refusal of the key check is printed.
            Host.call("setOnErrorCodeListener", new CallbackInvocationHandler((code, message) ->
                    System.out.println("error code: " + code + " " + message)));
            Host.call("initWithOptions", app, options);
            System.out.println("blackbox: " + Host.call("getBlackbox", app));
            try {
                // Before the key check passes, onEvent with a handler throws
                // IllegalStateException, as FMAgentTest expects, so the exception is printed
                // rather than ending the run.
                Host.call("onEvent", events());
            } catch (IllegalStateException e) {
                System.out.println("onEvent: " + e);
            }

            // What follows starts behind the key check, which the native stand-in always refuses.
            SecureBootstrap bootstrap = InstanceHolder2.INSTANCE;
            bootstrap.initialized.set(true);
            System.out.println("bootstrap with the backend: " + bootstrap.runBootstrap());
            // Reads back the token the bootstrap stored, using the bootstrap's own config.
            System.out.println("stored token: " + StringDecoder2.getTokenValue(app, bootstrap.sdkConfig));
            Host.call("onEvent", events());
            // Gives an event delivered on another thread time to print before SE mode starts.
            Thread.sleep(500);

            Host.call("initSEWithOptions", app, options);
            // Runs before the checker is forced to initialized, so this prints the refused status.
            Host.call("getDeviceInfo", deviceInfo("device info (refused init)"));
            ProtectionChecker checker = SingletonHolder.INSTANCE;
            checker.initialized.set(true);
            // Runs detection on this thread, so the next device info call finds a finished run.
            checker.startSync();
            Host.call("getDeviceInfo", deviceInfo("device info"));
            // Lets the device info callback print before the blackbox is read and the server
            // closes at the end of the try block.
            Thread.sleep(1000);
            System.out.println("SE blackbox: " + Host.call("getBlackbox", app));
            // requests counts every hit the server answered, including any 404s.
            System.out.println("requests to the backend: " + server.requests);
        }

        // The liveness part: a detector session on frames made here, its result to a host callback.
        LivenessDetector detector = new LivenessDetector();
        // The only non-empty key passed here is the API key; this part runs after the backend has
        // closed.
        detector.initialize(LivenessMode.ACTION, 0.5, 0.5, 0, 0, 0, new int[2], false, null, null, null,
                "demo-api-key", "2026-12-19", 0, 10000L, 10000L, 10000L, 10000L, 0.5f, "", 0.5f, 0.5f, "", 0, false,
                false, false, false, 0, 0.5f, 3, 3, true, 0, 0.0, 0, 0, "", 0);
        // One dark frame followed by five bright ones, each a flat grey image of a single value.
        for (int brightness : new int[]{10, 180, 190, 200, 210, 220}) {
            // 16 by 16 pixels at 3 bytes each gives 768 bytes.
            byte[] rgb = new byte[16 * 16 * 3];
            Arrays.fill(rgb, (byte) brightness);
            LivenessDetectResult frame = detector.processFrame(rgb, 16, 16, 0, false, 1f, false, false);
            System.out.println("frame " + brightness + ": step " + frame.currentSetp + " progress " + frame.progress);
        }
        // Read before release, while the detector session still holds the frames it was given.
        byte[] encoded = detector.getEncodedResult(false, "", false, false, "", "", null, null, null,
                new byte[0], null, new byte[0], 0, 0);
        detector.release();
        LivenessFlow flow = new LivenessFlow(new TDRiskLivenessCallback() {
            public void onSuccess(String result) {
                System.out.println("liveness success: " + result);
            }

            public void onError(String code, String message, String detail) {
                System.out.println("liveness error: " + code + " " + message + " " + detail);
            }
        }, "demo");
        // The encoded bytes are handed to the finish listener as the flow's result. Whatever the
        // flow reports reaches the callback above and is printed.
        new LivenessFinishListener(flow).onLivenessResult("demo", new LivenessResult(encoded));
    }

    private static InvocationHandler events() {
        // A new handler is made for each call, and it prints whatever blackbox the event brings.
        return new EventInvocationHandler(blackbox -> System.out.println("event: " + blackbox));
    }

    /**
     * name labels each call's output, so the refused and the later device info lines can be told
     * apart.
     */
    private static InvocationHandler deviceInfo(String name) {
        return new CallbackProxy((info, token, debugMode, ttl, status, flags) -> System.out.println(
                name + ": " + status.code + " " + status.message + " token=" + token + " info=" + info + " ttl=" + ttl));
    }
}
