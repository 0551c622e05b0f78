/*
 * Runs mode-0 FMAgent calls against one BackendServer shared by every test in the class. initOnce
 * starts the server, sets the errors recorder as the error-code listener and inits only on its
 * first call. Later tests therefore read listener calls left by earlier ones and find the
 * InstanceHolder2 singleton as earlier tests left it. The tests cover the refused key check and
 * its report, onEvent throwing before the check passes, and an event handler getting a "tk-"
 * blackbox once the bootstrap is forced to run.
 */
package com.telriren.android.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import com.telriren.CallbackInvocationHandler;
import com.telriren.EventInvocationHandler;
import com.telriren.InstanceHolder2;
import com.telriren.SecureBootstrap;
import com.telriren.SecurityStatus;
import com.telriren.backend.BackendServer;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FMAgent in mode 0: init, blackbox, events and the error-code listener. */
@RunWith(RobolectricTestRunner.class)
public class FMAgentTest {
    /**
     * Static so all tests share one server and one init; stopServer closes it after the class.
     */
    private static BackendServer server;
    /**
     * Collects every error-code listener call for the whole class; entry 0 is the report from the
     * single init.
     */
    private static final Host.Recorder errors = new Host.Recorder();

    /**
     * The null check on server makes start-up and init happen once per class run. The listener is
     * set before init so that init's refusal is recorded.
     */
    private static Application initOnce() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        if (server == null) {
            server = new BackendServer();
            Host.call("setOnErrorCodeListener", errors);
            Host.call("initWithOptions", app, Host.options(server.url()));
        }
        return app;
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void refusedKeyCheckReachesTheListenerAndTheBlackboxStillComes() throws Throwable {
        Application app = initOnce();
        SecurityStatus refused = SecurityStatus.RESULT_CACHED;
        // The first listener call carries CallbackInvocationHandler's key plus the code and
        // message of RESULT_CACHED, which this test treats as the refusal.
        assertArrayEquals(new Object[]{CallbackInvocationHandler.key(), refused.code, refused.message}, errors.calls.get(0));
        assertFalse(InstanceHolder2.INSTANCE.initialized.get());
        String blackbox = (String) Host.call("getBlackbox", app);
        // The blackbox still comes back, and is longer than 20 characters, even though the key
        // check refused.
        assertTrue(blackbox.length() > 20);
        // onEvent with no handler returns a non-empty string rather than throwing.
        assertFalse(((String) Host.call("onEvent")).isEmpty());
    }

    @Test
    public void onEventBeforeTheKeyCheckPassesReportsAndThrows() throws Throwable {
        initOnce();
        Host.Recorder handler = new Host.Recorder();
        try {
            // With a handler and no passed key check, onEvent must throw IllegalStateException;
            // reaching fail() means it did not.
            Host.call("onEvent", handler);
            fail();
        } catch (IllegalStateException expected) {
            // Index 1 of a listener call is the code; the newest call must report NOT_INITED.
            assertEquals(SecurityStatus.NOT_INITED.code, errors.calls.get(errors.calls.size() - 1)[1]);
        }
        // Checked at once, without await: the handler must not have been called.
        assertTrue(handler.calls.isEmpty());
    }

    @Test
    public void behindTheKeyCheckAnEventHandlerGetsTheBlackbox() throws Throwable {
        initOnce();
        SecureBootstrap bootstrap = InstanceHolder2.INSTANCE;
        bootstrap.initialized.set(true);
        // With the flag forced, the bootstrap runs against the local server and must report
        // success.
        assertTrue(bootstrap.runBootstrap());
        Host.Recorder handler = new Host.Recorder();
        Host.call("onEvent", handler);
        Object[] event = handler.await();
        // Index 0 of the handler call is EventInvocationHandler's key and index 1 is the blackbox,
        // which must be a server token.
        assertEquals(EventInvocationHandler.key(), event[0]);
        assertTrue(((String) event[1]).startsWith("tk-"));
        // Load state 2 is what a finished bootstrap leaves behind.
        assertEquals(2, bootstrap.loadState.get());
    }
}
