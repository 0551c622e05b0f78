/*
 * collectedReport runs one InitTask over a fresh SystemServices and returns the fields object of
 * the fetched report. The first test changes ANDROID_ID between two runs. The second bounds an
 * identifier-service query by ServiceWaiter's timeout.
 */
package com.telriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device values collected by InitTask reaching the report, and identifier clients without a service. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The latch starts at 2 and must be 0 once run returns, so InitTask counts it down twice
     * before returning.
     */
    private JSONObject collectedReport() throws Exception {
        SystemServices services = new SystemServices();
        services.context = context;
        services.requestParams = new SdkConfig();
        services.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        CountDownLatch latch = new CountDownLatch(2);
        new InitTask(services, "tag", "extra", latch).run();
        assertEquals(0, latch.getCount());
        // The fetched bytes are UTF-8 JSON; only the fields object is returned, whose key "19"
        // holds the ANDROID_ID value.
        return new JSONObject(new String(services.fetch(true, false, null), StandardCharsets.UTF_8)).getJSONObject("fields");
    }

    @Test
    public void aChangedDeviceSettingReachesTheReport() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "first-id");
        // Reading twice with a change in between shows that the setting is read on each run, not
        // kept from the first.
        String before = collectedReport().getString("19");
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "second-id");
        String after = collectedReport().getString("19");
        assertEquals("first-id", before);
        assertEquals("second-id", after);
    }

    @Test
    public void anIdentifierServiceThatNeverAnswersEndsTheQuery() throws Exception {
        ExecutorService background = Executors.newSingleThreadExecutor();
        try {
            // The query runs on its own thread and must return a non-null answer within
            // ServiceWaiter's 5-second timeout plus 5 seconds, 10 in all, although no service
            // answers.
            Future<String> result = background.submit(() -> ServiceIdProvider.queryService(context));
            String answer = result.get(ServiceWaiter.TIMEOUT_SECONDS + 5, TimeUnit.SECONDS);
            assertNotEquals(null, answer);
        } finally {
            background.shutdownNow();
        }
    }
}
