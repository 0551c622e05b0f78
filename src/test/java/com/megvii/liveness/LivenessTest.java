/*
 * Exercises the liveness stack under Robolectric. It feeds a detector synthetic 12x12 RGB frames
 * through one session and checks the flow and finish listener that hand results to a host
 * TDRiskLivenessCallback. It also covers timeout handling, resource lookup with fallbacks, a
 * byte-array pool, the data-collection switches, and the loading screen's bridge talking to a
 * loopback HTTP server that echoes each request. Host callbacks append one line each to the host
 * list, so a test checks what the host saw by comparing that list.
 */
package com.megvii.liveness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;
import com.face.csg.lv5.lib.result.LivenessDetectResult;
import com.face.csg.lv5.sdk.R;
import com.face.csg.lv5.sdk.loading.LoadingActivity;
import com.sun.net.httpserver.HttpServer;
import com.telriren.mobrisk.TDRiskLivenessCallback;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LivenessTest {
    /**
     * The Robolectric application, used for resources, the collector and the host's calls.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Records each host callback as one string, in call order; JUnit makes a new instance per test
     * method, so each test starts with an empty list.
     */
    private final List<String> host = new ArrayList<>();
    private final TDRiskLivenessCallback callback = new TDRiskLivenessCallback() {
        public void onSuccess(String result) {
            host.add("success " + result);
        }

        public void onError(String code, String message, String detail) {
            host.add("error " + code + " " + message + " " + detail);
        }
    };

    /**
     * Builds a detector in ACTION mode and asserts that initialize accepts these arguments, so a
     * test using it starts from a session that has begun.
     */
    private static LivenessDetector startedDetector() {
        LivenessDetector detector = new LivenessDetector();
        assertTrue(detector.initialize(LivenessMode.ACTION, 0.5, 0.5, 0, 0, 0, new int[2], false, null, null, null,
                "key", "2026-12-19", 0, 10000L, 10000L, 10000L, 10000L, 0.5f, "", 0.5f, 0.5f, "", 0, false, false,
                false, false, 0, 0.5f, 3, 3, true, 0, 0.0, 0, 0, "", 0));
        return detector;
    }

    /**
     * A frame of 12 x 12 pixels at 3 bytes each (432 bytes), all set to one brightness; 5 gives a
     * dark frame, 200 a bright one.
     */
    private static byte[] frame(int brightness) {
        byte[] rgb = new byte[12 * 12 * 3];
        Arrays.fill(rgb, (byte) brightness);
        return rgb;
    }

    @Test
    public void aDetectorSessionPassesAfterEnoughBrightFrames() {
        LivenessDetector detector = startedDetector();
        // One dark frame comes first: the detector stays at step 1 with quality code 5, and the
        // session carries on afterwards, so a dark frame does not end it.
        LivenessDetectResult dark = detector.processFrame(frame(5), 12, 12, 0, false, 1f, false, false);
        assertEquals(1, dark.currentSetp);
        assertEquals(5, dark.qualityResult);
        LivenessDetectResult result = null;
        // Five bright frames in a row take the session to step 16 with detect result 1, and the
        // face image kept equals the bytes of a bright frame.
        for (int i = 0; i < 5; i++) {
            result = detector.processFrame(frame(200), 12, 12, 0, false, 1f, false, false);
        }
        assertEquals(16, result.currentSetp);
        assertEquals(1, result.detectResult);
        assertArrayEquals(frame(200), detector.getFaceImage());
        // Every optional argument is empty or null; the encoded result is UTF-8 JSON text that
        // must mark the session as passed.
        String encoded = new String(detector.getEncodedResult(false, "", false, false, "", "", null, null, null,
                new byte[0], null, new byte[0], 0, 0), StandardCharsets.UTF_8);
        assertTrue(encoded.contains("\"passed\":true"));
        assertTrue(detector.getDetectResultJson().startsWith("{"));
        // After reset, the next frame reports step 19 rather than step 1. A second initialize, in
        // SILENT mode with zeroed arguments, is refused.
        detector.reset();
        assertEquals(19, detector.processFrame(frame(200), 12, 12, 0, false, 1f, false, false).currentSetp);
        assertFalse(detector.initialize(LivenessMode.SILENT, 0, 0, 0, 0, 0, null, false, null, null, null, "key", "",
                0, 0, 0, 0, 0, 0, "", 0, 0, "", 0, false, false, false, false, 0, 0, 0, 0, false, 0, 0, 0, 0, "", 0));
        // Once released, the detector gives null for a frame, as an uninitialized one does.
        detector.release();
        assertNull(detector.processFrame(frame(200), 12, 12, 0, false, 1f, false, false));
    }

    @Test
    public void anUninitializedDetectorGivesNothing() {
        LivenessDetector detector = new LivenessDetector();
        assertNull(detector.processFrame(frame(200), 12, 12, 0, false, 1f, false, false));
        // Without initialize, each accessor gives an empty value instead of failing: a zero-length
        // encoding and an empty quality JSON.
        assertEquals(0, detector.getEncodedResult(false, "", true, true, "", "", null, null, null, null, null, null, 0, 0).length);
        assertEquals("", detector.getQualityJson());
        // extractJson gives an empty string for "{}", but for the second input it drops the
        // leading "ab" and keeps the JSON object.
        assertEquals("", detector.extractJson("{}"));
        assertEquals("{\"k\":1}", detector.extractJson("ab{\"k\":1}"));
    }

    @Test
    public void aFinishedCheckReachesTheHostCallback() {
        // The finish listener hands bytes 1, 2, 3 to the flow. The flow moves to LIVENESS_FINISH
        // and gives the host those bytes as Base64 without line breaks, "AQID".
        LivenessFlow flow = new LivenessFlow(callback, "extra");
        new LivenessFinishListener(flow).onLivenessResult("face", new LivenessResult(new byte[]{1, 2, 3}));
        assertEquals(LivenessStatus.LIVENESS_FINISH, flow.state);
        assertEquals(Arrays.asList("success " + Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP)), host);
    }

    @Test
    public void aTimeoutStopsTheSessionAndReportsAFailure() {
        LivenessFlow flow = new LivenessFlow(callback, "timeout");
        // The flow is installed on the shared LivenessSdk instance, so the timeout's failure
        // report reaches this test's callback.
        LivenessSdk.getInstance().flow = flow;
        LivenessDetector detector = startedDetector();
        detector.processFrame(frame(200), 12, 12, 0, false, 1f, false, false);
        // One bright frame, then the timeout. The SDK is marked finished and the flow fails. The
        // host gets an error with code "timeout", the not-passed JSON and detail 0.
        new TimeoutTask(new LivenessSession(detector)).run();
        assertTrue(LivenessSdk.finished);
        assertEquals(LivenessStatus.LIVENESS_FAILURE, flow.state);
        assertEquals(Arrays.asList("error timeout {\"passed\":false} 0"), host);
    }

    @Test
    public void resourcesResolveByNameWithTheSdkDefaultsAsFallback() {
        // Lookup by name falls back to SDK defaults: an unknown colour gives the white colour id
        // and an unknown string the default empty string. An unknown drawable gives id 0 and a
        // null drawable.
        ResourceHelper resources = ResourceHelper.getInstance(context);
        int white = resources.getColorId("face_liveness_white");
        assertEquals(R.color.face_liveness_white, white);
        assertEquals(0xFFFFFFFF, context.getResources().getColor(white, null));
        assertEquals(white, resources.getColorId("no_such_colour"));
        assertEquals(R.string.face_sdk_default_empty_string, resources.getStringId("no_such_string"));
        assertEquals(0, resources.getDrawableId("no_such_drawable"));
        assertNull(resources.getDrawable("no_such_drawable"));
    }

    @Test
    public void thePoolHandsBackTheSmallestFittingArrayAndKeepsWithinItsSize() {
        // A pool capped at 100 bytes in total.
        ByteArrayPool pool = new ByteArrayPool(100);
        byte[] small = new byte[10];
        byte[] large = new byte[60];
        pool.recycle(large);
        pool.recycle(small);
        // obtain(8) gives the smallest pooled array that fits, the 10-byte one, not the 60-byte
        // one.
        assertTrue(pool.obtain(8) == small);
        pool.recycle(small);
        byte[] middle = new byte[50];
        pool.recycle(middle);
        // 120 bytes pooled: the oldest, the 60-byte array, is dropped
        assertEquals(60, pool.currentSize);
        // With 60 bytes left (the 10- and 50-byte arrays), a request for 20 is served by the
        // 50-byte array. A request for 60 is not answered with the dropped array.
        assertTrue(pool.obtain(20) == middle);
        assertTrue(pool.obtain(60) != large);
    }

    @Test
    public void dataCollectionIsSwitchedOnAndOff() {
        // The collecting state is a static on DataCollection.Collector, so it is checked there
        // rather than on this instance.
        ReflectiveCollector collector = new ReflectiveCollector(context);
        collector.init(true, false, 0);
        collector.startCollecting();
        assertTrue(DataCollection.Collector.collecting);
        DataCollection.Collector.setCurStep(context, 2);
        collector.stopCollecting();
        assertFalse(DataCollection.Collector.collecting);
        // Clearing leaves no collected data, including the step recorded while collecting.
        collector.clearCollectedData();
        assertTrue(DataCollection.Collector.getCollectedData(context).isEmpty());
    }

    @Test
    public void theLoadingScreenSyncsDataAndGetsItsServerAnswer() throws Exception {
        // A loopback server on a free port echoes each request as method, path and body, so its
        // answer shows what the client sent.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            LivenessNetworkClient client = new LivenessNetworkClient("http://127.0.0.1:" + server.getAddress().getPort());
            List<byte[]> synced = new ArrayList<>();
            // Synced payloads land in this list; the bridge's data hand-off must reach it.
            client.dataSyncCallback = synced::add;
            LoadingActivity activity = new LoadingActivity();
            activity.networkClient = client;
            activity.requestKey = "verify";
            LoadingActivityBridge bridge = new LoadingActivityBridge(activity);
            bridge.onMegliveData(new byte[]{9});
            assertNotNull(synced.get(0));
            CountDownLatch answered = new CountDownLatch(1);
            String[] answer = new String[1];
            // The first argument does not show in the request. The server sees a POST to the
            // activity's request key with body p=1, and the callback gets type 2 with that echo.
            bridge.requestAction("ignored", 2, "p=1", (type, body) -> {
                answer[0] = type + " " + body;
                answered.countDown();
            });
            // The answer may arrive asynchronously, so the test waits up to 5 seconds on the latch
            // before reading it.
            assertTrue(answered.await(5, TimeUnit.SECONDS));
            assertEquals("2 POST /verify p=1", answer[0]);
        } finally {
            // Stopping with delay 0 frees the port even when an assertion failed.
            server.stop(0);
        }
    }
}
