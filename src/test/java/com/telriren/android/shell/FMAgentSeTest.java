/*
 * Exercises FMAgent's SE-mode device info under Robolectric against a local BackendServer.
 * getDeviceInfo is called before any init and again after an init whose key check is refused, and
 * both times the recorded status must be 1001. The test then marks the shared ProtectionChecker
 * singleton initialized and runs detection. After that, the first getDeviceInfo must give status 0
 * with a "tk-" token, and the next must give 1000 with that same token inside its field at index
 * 7.
 */
package com.telriren.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.telriren.ProtectionChecker;
import com.telriren.SingletonHolder;
import com.telriren.backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FMAgent in SE mode: init, device info and the blackbox. */
@RunWith(RobolectricTestRunner.class)
public class FMAgentSeTest {

    @Test
    public void deviceInfoFailsBeforeAndAfterARefusedInitThenComesFromTheServerAndTheCache() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        try (BackendServer server = new BackendServer()) {
            // Each Recorder keeps the callback's arguments; await polls for them because the
            // result may arrive on another thread.
            Host.Recorder early = new Host.Recorder();
            Host.call("getDeviceInfo", early);
            // The seventh callback argument is the status code, so index 6 is read.
            assertEquals(1001, early.await()[6]);
            // Before any init, the blackbox is expected to be an empty string rather than null or
            // an exception.
            assertEquals("", Host.call("getBlackbox", app));

            Host.call("initSEWithOptions", app, Host.options(server.url()));
            ProtectionChecker checker = SingletonHolder.INSTANCE;
            // The shadowed key check returns no valid keys, so initialization is refused and the
            // flag stays false.
            assertFalse(checker.initialized.get());
            Host.Recorder refused = new Host.Recorder();
            Host.call("getDeviceInfo", refused);
            assertEquals(1001, refused.await()[6]);

            // behind the key check: detection, then a fresh and a cached result
            checker.initialized.set(true);
            // evaluate waits for the run in progress, not for its 5 s limit
            long started = System.nanoTime();
            checker.startAsync();
            assertTrue(checker.evaluate(false));
            // 4_000_000_000 ns is 4 s, below the 5 s limit, so passing shows evaluate returned
            // when the run ended rather than at its timeout.
            assertTrue(System.nanoTime() - started < 4_000_000_000L);
            // State 8 is what a finished detection run leaves behind.
            assertEquals(8, checker.state);
            checker.startSync();
            // A second, synchronous run must leave the same state 8.
            assertEquals(8, checker.state);
            String blackbox = (String) Host.call("getBlackbox", app);
            // "tk-" is the prefix BackendServer puts on tokens it derives from the posted body, so
            // this shows the blackbox came from a server reply.
            assertTrue(blackbox.startsWith("tk-"));

            Host.Recorder fresh = new Host.Recorder();
            Host.call("getDeviceInfo", fresh);
            Object[] result = fresh.await();
            // Status 0 marks a result just fetched from the server, and index 2 holds its token.
            assertEquals(0, result[6]);
            assertTrue(((String) result[2]).startsWith("tk-"));

            Host.Recorder cached = new Host.Recorder();
            Host.call("getDeviceInfo", cached);
            Object[] again = cached.await();
            // Status 1000 on the repeat call marks the cached result; it must still carry the
            // first call's token.
            assertEquals(1000, again[6]);
            assertTrue(((String) again[7]).contains((String) result[2]));
        }
    }
}
