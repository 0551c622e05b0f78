/*
 * Runs SecureBootstrap against a local BackendServer. A good reply stores a token that
 * StringDecoder2 returns both from storage and from its cache. A failing reply throws and stores
 * nothing.
 */
package com.telriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import com.telriren.backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's report reaching the server and the token it returns being kept. */
@RunWith(RobolectricTestRunner.class)
public class BackendRoundTripTest {
    // the SDK holds its context in a static: point it at this test's application
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Points the bootstrap at the server's URL through appId and sets initialized by hand, so
     * runBootstrap runs without a full init.
     */
    private SecureBootstrap bootstrapFor(BackendServer server) {
        AppContextHolder.appContext = app;
        SecureBootstrap bootstrap = new SecureBootstrap();
        bootstrap.sdkConfig.appId = server.url();
        bootstrap.sdkConfig.channel = "demo";
        bootstrap.initialized.set(true);
        return bootstrap;
    }

    @Test
    public void theTokenTheServerReturnsIsStored() throws Exception {
        try (BackendServer server = new BackendServer()) {
            SecureBootstrap bootstrap = bootstrapFor(server);
            assertTrue(bootstrap.runBootstrap());
            // One bootstrap run sends exactly one request to the server; the stored value carries
            // the tk- prefix and is also the cached token.
            assertEquals(1, server.requests);
            String stored = StringDecoder2.getTokenValue(app, bootstrap.sdkConfig);
            assertTrue(stored.startsWith("tk-"));
            assertEquals(stored, StringDecoder2.getCachedToken().value);
        }
    }

    @Test
    public void aFailedReplyStoresNothing() throws Exception {
        try (BackendServer server = new BackendServer()) {
            // With the server failing, runBootstrap throws IllegalStateException whose message
            // carries the 500 status, and no token can be read afterwards.
            server.failing = true;
            SecureBootstrap bootstrap = bootstrapFor(server);
            try {
                bootstrap.runBootstrap();
                fail();
            } catch (IllegalStateException expected) {
                assertTrue(expected.getMessage().contains("500"));
            }
            assertNull(StringDecoder2.getTokenValue(app, bootstrap.sdkConfig));
        }
    }
}
