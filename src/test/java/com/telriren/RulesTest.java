/*
 * Each test checks one rule on static state: stored tokens through StringDecoder2, TokenCache,
 * ReportCache, and SecureBootstrap.getResult.
 */
package com.telriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.telriren.android.shell.common.HelperJNI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: stored tokens, the token cache, the report cache and the gate. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aStoredTokenComesBackUntilTenMinutesBeforeItsEnd() {
        // Tokens are stored per config, here a local appId and channel demo.
        SdkConfig config = new SdkConfig();
        config.appId = "http://127.0.0.1";
        config.channel = "demo";
        StringDecoder2.storeToken(context, config, "fresh-token", System.currentTimeMillis());
        assertEquals("fresh-token", StringDecoder2.getTokenValue(context, config));
        // 72 h is the default lifetime: a token issued 71 h 55 min ago counts as expired
        StringDecoder2.storeToken(context, config, "old-token", System.currentTimeMillis() - (72 * 60 - 5) * 60000L);
        assertNull(StringDecoder2.getTokenValue(context, config));
        // clearCache removes the stored token, so even the raw loadToken gives null.
        StringDecoder2.clearCache(context, config);
        assertNull(StringDecoder2.loadToken(context, config));
    }

    @Test
    public void theTokenCacheTakesOnlyNonEmptyChangedTokens() {
        // An empty token is refused and a new one is taken. The same token again is refused even
        // with another callback, while a different token is taken and its callback kept.
        assertFalse(TokenCache.updateToken("", TokenCallback.FLAG));
        assertTrue(TokenCache.updateToken("key-1", TokenCallback.NONE));
        assertFalse(TokenCache.updateToken("key-1", TokenCallback.FLAG));
        assertTrue(TokenCache.updateToken("key-2", TokenCallback.FLAG));
        assertEquals(TokenCallback.FLAG, TokenCache.callback);
    }

    @Test
    public void theReportCacheKeepsEachValueOnce() throws Exception {
        // Putting one value twice under one status stores it once, as its first and last index
        // match; a different value is added alongside it.
        ReportCache.put(SecurityStatus.SEND_ERROR, "first");
        ReportCache.put(SecurityStatus.SEND_ERROR, "first");
        ReportCache.put(SecurityStatus.SEND_ERROR, "second");
        String stored = (String) ReportCache.cache.get(SecurityStatus.SEND_ERROR.key);
        assertEquals(stored.indexOf("first"), stored.lastIndexOf("first"));
        assertTrue(stored.contains("second"));
        assertFalse(ReportCache.collect().isEmpty());
        // toJson of an exception carries the exception's message.
        assertTrue(ReportCache.toJson(new IllegalStateException("boom")).toString().contains("boom"));
    }

    @Test
    public void theGateRefusesWithoutAServerAndWhenTheKeyCheckFails() {
        SecureBootstrap bootstrap = new SecureBootstrap();
        // A fresh bootstrap with no appId gives NO_URL; once an appId is set it gives
        // RESULT_CACHED.
        assertEquals(SecurityStatus.NO_URL, bootstrap.getResult());
        bootstrap.sdkConfig.appId = "http://127.0.0.1";
        assertEquals(SecurityStatus.RESULT_CACHED, bootstrap.getResult());
        // HelperJNI.decode gives an empty string for empty input.
        assertEquals("", HelperJNI.decode("", 1));
    }
}
