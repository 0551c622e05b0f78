/*
 * Bootstraps a device token by collecting a report, sending it with the SDK config and acting on
 * the status the server returns. onLoad sets loadState to 1 and posts a BootstrapTask.
 * runBootstrap picks a cached or stored token, fetches a report through INSTANCE.fetch, sends it
 * through ReportParams and branches on the returned status to store tokens, update TokenCache or
 * clear cached files. fetchResult tries the local token, then a stored one, then waits up to
 * timeoutMs on readyLatch before encoding fresh text, and ends by scheduling a probe and setting
 * loadState to 2. The monitor on this, loadState and the superclass flags are shared across these
 * threads.
 */
package com.telriren;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telriren.android.shell.common.HelperJNI;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class SecureBootstrap extends BootstrapModule {
    /**
     * Holds 0 after a failed onLoad, 1 after a successful one and 2 once fetchResult has returned;
     * readLocal fetches a report only in state 1, and scheduleProbe stays quiet outside state 1
     * once waitingFlag is set.
     */
    public final AtomicInteger loadState =
            new AtomicInteger(0);
    /**
     * fetchResult waits on this for at most sdkConfig.timeoutMs; a timeout is only recorded as
     * TAG_TIMEOUT and never aborts the call.
     */
    public final CountDownLatch readyLatch = new CountDownLatch(1);

    /**
     * Handed to ServiceBinder.bind when no network type is available; when run it re-enters
     * scheduleProbe with a fresh ProbeTask and no delay, and the decoded strings are discarded.
     */
    public final Callback initTask = () -> {
        decode("65504a58434642101a4c4c535e56585552120347414c5f5e1f155457531e4646", 0x38);
        Thread.currentThread().getName();
        decode("69292a252f0e0a307f753032383a21736621212f20696520212533213162682e61692c36736e3d746630302f222a24292e", 0x44);

        ProbeTask job = new ProbeTask(SecureBootstrap.this, false);
        scheduleProbe(job, 0L);
    };

    /**
     * Throws unless initialized; returns true for the success status and the three TokenCache
     * statuses, false for the reset status and any unknown status, and throws when no report could
     * be built.
     */
    public final boolean runBootstrap() {
        if (!initialized.get()) {
            throw new IllegalStateException(decode("6a", 0x17));
        }

        Context context = AppContextHolder.getContext();
        byte[] report;

        Token cachedEntry = StringDecoder2.getCachedToken();
        String cachedToken;
        // A cached token is reused only while more than ten minutes of its lifetime remain
        if (cachedEntry != null
                && System.currentTimeMillis() <= cachedEntry.issuedAt + cachedEntry.validMillis - 600000L) {
            // Example: a token issued at 0 with validMillis 3,600,000 is reused until 3,000,000;
            // after that cachedToken is null and the stored token is read instead.
            cachedToken = cachedEntry.value;
        } else {
            cachedToken = null;
        }
        if (TextUtils.isEmpty(cachedToken)) {
            // Also reached when the cached entry exists but holds an empty value.
            cachedToken = StringDecoder2.getTokenValue(context, sdkConfig);
        }

        if (!TextUtils.isEmpty(cachedToken)) {
            boolean silent = RemoteConfigStore.isEnabled(context, sdkConfig);
            boolean expired = RemoteConfigStore.shouldSample(context, sdkConfig);
            int[] extraKey = null;
            try {
                extraKey = RemoteConfigStore.readIntArray(context, sdkConfig.appId, sdkConfig.channel);
            } catch (Throwable t) {
                // pass
            }
            // Without an int array the call may go on only if shouldSample returned true;
            // otherwise bootstrapping stops with an exception.
            if (extraKey == null && !expired) {
                throw new IllegalStateException(decode("69", 0x27));
            }
            // The chosen token goes to the native helper before the report is fetched.
            HelperJNI.invoke(82, new Object[]{cachedToken});
            try {
                // A failed fetch is recorded as COLLECT_ERROR with the throwable as JSON and
                // counts as no report, which ends in the exception below.
                report = INSTANCE.fetch(true, silent, extraKey);
            } catch (Throwable t) {
                JSONObject error = ReportCache.toJson(t);
                ReportCache.put(SecurityStatus.COLLECT_ERROR, error);
                report = null;
            }
            decode("50437d7f75776c437367656a0c2961676c623b706f3c", 0x9);
            if (report == null) {
                decode("6f565f554c4a5156", 0x34);
            } else {
                decode("7e574e515c57", 0x31);
            }
            decode("50744a4842405b7420105f565c184040580b02511c5a4f4c4a0f1e515f404c4e4a18195848481c11545609421c", 0x3e);
            decode(silent ? "4a020f" : "4f040609", silent ? 0x6c : 0x6a);
        } else {
            try {
                // With no token at all the report is fetched with the second flag forced to true
                // and no int array.
                report = INSTANCE.fetch(true, true, null);
            } catch (Throwable t) {
                JSONObject error = ReportCache.toJson(t);
                ReportCache.put(SecurityStatus.COLLECT_ERROR, error);
                report = null;
            }
            decode("500b35373d3f240b5f6f202923673f3f432f22422e632530333570612e203f3331356766273737636e2b29763d63", 0x41);
        }
        // Both branches meet here, so any missing report, from either path, ends the bootstrap.
        if (report == null) {
            decode("50251b1913110a2571480919194d420d17584f070503050e", 0x6f);
            throw new IllegalStateException(decode("68", 0x6e));
        }
        // ReportParams returns the response body as data, the status string compared below, and a
        // detail used as the request id.
        ApiResponse reportParams = new ReportParams(sdkConfig, report).perform();
        JSONObject data = (JSONObject) reportParams.data;
        String action = reportParams.status;
        String requestId = reportParams.detail;
        if (decode("3b2828", 0x4b).equals(action)) {
            if (data != null) {
                String externalId = data.optString(decode("7f617e74715d57", 0x19));
                String guestToken = data.optString(decode("69737864", 0xa));
                JSONObject tokenPayload = data.optJSONObject(decode("68", 0x33));
                SignalSample snapshot = null;
                // The payload is stored and turned into a SignalSample; if its configFlag is not
                // -1, group 1 of a pattern run on appId becomes the base URL for executeAsync, and
                // a pattern error just leaves it null.
                if (tokenPayload != null) {
                    snapshot = RemoteConfigStore.saveConfig(context, sdkConfig, tokenPayload);
                    if (snapshot.configFlag != -1L) {
                        String baseUrl = null;
                        if (sdkConfig.appId != null) {
                            try {
                                Pattern pattern = Pattern.compile(EncodedStrings.decode());
                                Matcher matcher = pattern.matcher(sdkConfig.appId);
                                if (matcher.find()) {
                                    baseUrl = matcher.group(1);
                                }
                            } catch (Throwable t) {
                                // ignore
                            }
                        }
                        if (!TextUtils.isEmpty(baseUrl)) {
                            executeAsync(baseUrl, snapshot.port, externalId);
                        }
                    }
                    decode("687d70797e7f366c6c74272e3b7673666a6c23266f74713d22636662346c6c7430", 0x12);
                }
                // With a snapshot the token keeps the server's timestamp and expiry; without one
                // it is cached from now for a fixed span and also written to prefs.
                if (snapshot != null) {
                    StringDecoder2.cacheToken(externalId, snapshot.timestamp, snapshot.expireMillis);
                    StringDecoder2.storeToken(context, sdkConfig, externalId, snapshot.timestamp);
                } else {
                    // 259,200,000 ms is 72 hours of validity.
                    StringDecoder2.cacheToken(externalId, System.currentTimeMillis(), 259200000L);
                    SdkConfig cfg = sdkConfig;
                    String encoded = externalId;
                    if (!TextUtils.isEmpty(encoded)) {
                        // Example: an id "abc" is stored as "cba"; an empty or null id is left as
                        // it is.
                        encoded = new StringBuilder(encoded).reverse().toString();
                    }
                    // The stored value combines the current time in hex with the reversed id, so
                    // Long.toHexString(255) contributes "ff".
                    String stored = String.format(Locale.US, StringDecoder2.decode("152e2f78792e", 0x1c), Long.toHexString(System.currentTimeMillis()), encoded);

                    StringDecoder2.decode("44322d2722181f246d7e372c29657a3b3e3a6c34342c7f", 0x4d);
                    String path = StringDecoder2.prefsKey(cfg);
                    StringDecoder2.decode("43535652707a454f4a666c0512535652040a4f5d025b4417", 0x25);

                    PrefsWriter.putString(context, path, stored);
                }

                FilesDirCleaner.nativeInit();
                if (!TextUtils.isEmpty(guestToken)) {
                    PrefsWriter.putString(context, decode("7f580107525945", 0x2b), guestToken);
                }
                // Once set, later scheduleProbe calls return early unless loadState is 1.
                waitingFlag.set(true);
            } else {
                // A success status without data is recorded as TAG_ERROR, yet the method still
                // returns true below.
                ReportCache.put(SecurityStatus.TAG_ERROR, decode("68555857564c03135651465c5e534a515619054041514e4f03184a05054041514e4f031e4d04125f4a535a", 0x34));
            }
            StringCipher cipher = StringCipher.INSTANCE;
            SdkConfig cfg = sdkConfig;
            // The library install runs on its own named thread so the bootstrap returns without
            // waiting, and only when the cipher holds a value.
            if (!TextUtils.isEmpty(cipher.value)) {
                boolean enabled = cfg.enabled;
                Thread thread = new Thread(new LibraryInstallTask(cipher, context, enabled));
                thread.setName(StringCipher.decode("32090809081f0e09051515090e53", 114));
                thread.start();
            }
            return true;
        } else {
            // Each of these statuses updates TokenCache for sdkConfig.channel with its own
            // callback and records the request id under its own SecurityStatus tag.
            if (decode("381a1e", 0x7a).equals(action)) {
                TokenCache.updateToken(sdkConfig.channel, TokenCallback.TAG_BIND);
                ReportCache.put(SecurityStatus.TAG_BIND_LOG, requestId);
                return true;
            }
            if (decode("380d06", 0x6d).equals(action)) {
                String param = sdkConfig.channel;
                TokenCallback currentState = TokenCache.callback;
                // The channel and time are written to prefs only when updateToken reports a
                // change, under the TokenCache class lock.
                if (TokenCache.updateToken(param, TokenCallback.FLAG)) {
                    synchronized (TokenCache.class) {
                        if (!TextUtils.isEmpty(param)) {
                            String value = String.format(Locale.US, TokenCache.decode("1b0302555403", 0x54), param, System.currentTimeMillis());
                            PrefsWriter.putString(context, TokenCache.decode("4a7e27227f75", 0x6f), value);
                        }
                    }
                }
                ReportCache.put(SecurityStatus.TAG_CLEAR, requestId);
                return true;
            }
            if (decode("383a30", 0x5a).equals(action)) {
                String input = sdkConfig.channel;
                TokenCache.updateToken(input, TokenCallback.KEY_NAME);
                ReportCache.put(SecurityStatus.TAG_DONE, requestId);
                return true;
            }
            if (decode("382724", 0x46).equals(action)) {
                String input = sdkConfig.channel;
                TokenCache.updateToken(input, TokenCallback.KEY_VALUE);
                ReportCache.put(SecurityStatus.TAG_SYNC, requestId);
                return true;
            }
            // The reset status removes the cached file and the token cache and returns false, so
            // callers see the bootstrap as not done.
            if (decode("3b5657", 0x3c).equals(action)) {
                SdkConfig cfg = sdkConfig;
                FilesDirCleaner.deleteCachedFile(context, cfg.appId, cfg.channel);
                StringDecoder2.clearCache(context, sdkConfig);
                ReportCache.put(SecurityStatus.TAG_RESET, requestId);
                return false;
            }
            // Any status not matched above is logged as TAG_ERROR with the response detail.
            ReportCache.put(SecurityStatus.TAG_ERROR, reportParams.detail);
            return false;
        }
    }

    @Override
    public final Object getResult() {
        if (TextUtils.isEmpty(sdkConfig.appId)) {
            return SecurityStatus.NO_URL;
        }
        String sdkKey = sdkConfig.channel;
        synchronized (this) {
            Object result = HelperJNI.invoke(58, new Object[]{sdkKey});
            if (result == null) return SecurityStatus.NULL_RESULT;
            if ((Boolean) result) return null;
            return SecurityStatus.RESULT_CACHED;
        }
    }

    /**
     * Returns the decoded cached token or null and never throws, since every failure is swallowed;
     * it shares the monitor on this with fetchResult.
     */
    public final synchronized String readLocal() {
        try {
            Token token = StringDecoder2.getCachedToken();
            if (token != null) {
                String rawValue = token.value;
                boolean flag = token.encrypted;
                if (!flag) {
                    boolean reported = false;

                    // For a plain token a report is fetched only while loading, under the same
                    // int-array or shouldSample rule as runBootstrap, and a successful fetch
                    // switches decoding to mode true.
                    if (loadState.get() == 1) {
                        Context context = AppContextHolder.getContext();
                        boolean silent = RemoteConfigStore.isEnabled(context, sdkConfig);
                        boolean expired = RemoteConfigStore.shouldSample(context, sdkConfig);

                        int[] extraKey = null;
                        try {
                            SdkConfig cfg = sdkConfig;
                            extraKey = RemoteConfigStore.readIntArray(context, cfg.appId, cfg.channel);
                        } catch (Throwable t) {
                            // pass
                        }

                        if (extraKey != null || expired) {
                            byte[] report;
                            try {
                                report = INSTANCE.fetch(true, silent, extraKey);
                            } catch (Throwable t) {
                                JSONObject error = ReportCache.toJson(t);
                                ReportCache.put(SecurityStatus.COLLECT_ERROR, error);
                                report = null;
                            }
                            if (report != null) reported = true;
                        }
                    }

                    rawValue = decodeWithFlag(rawValue, reported);
                } else {
                    // An encrypted token is always decoded with the flag true, without fetching.
                    rawValue = decodeWithFlag(rawValue, true);
                }
                // An empty decoding result falls through to null.
                if (!TextUtils.isEmpty(rawValue)) return rawValue;
            }
        } catch (Throwable ignored) {
            // pass
        }
        return null;
    }

    @Override
    public final boolean onLoad(Map config, int flag) {
        boolean init = super.onLoad(config, 0);
        if (init) {
            loadState.set(1);
            BootstrapTask task =
                    new BootstrapTask(SecureBootstrap.this);
            int state = loadState.get();
            if (state == 1 || !initialized.get()) {
                if (pending.compareAndSet(false, true)) {
                    if (!TaskDispatcher.post(task, 0L) && !TaskDispatcher.post(task, 0L)) {
                        pending.set(false);
                    }
                }
            }
        } else {
            loadState.set(0);
        }
        // Cleared whatever the outcome, so fetchResult does not wait on a fetch flagged by an
        // earlier load.
        fetching.set(false);
        Log.i(decode("5f444f415f4343", 0x37), decode("5f5d291e5a4206044a4a50191e4b5b4d4b5b4d", 0x2e));
        return init;
    }

    /**
     * Throws with the PENDING message, after reporting it, when the module has not started.
     */
    public final String fetchResult() {
        if (!started.get()) {
            SecurityStatus pending0 = SecurityStatus.PENDING;
            reportFailure(pending0);
            throw new IllegalStateException(pending0.message);
        }

        String cached;
        synchronized (this) {
            Context context = AppContextHolder.getContext();
            cached = readLocal();

            // The stored token is used only when readEnabledFlag is false, and the cache is
            // cleared once it is read, so the same stored value is not served through this path
            // again.
            if (TextUtils.isEmpty(cached) && !RemoteConfigStore.readEnabledFlag(context, sdkConfig)) {
                Token token = StringDecoder2.loadToken(context, sdkConfig);
                if (token != null) {
                    String value = token.value;
                    if (!TextUtils.isEmpty(value)) {
                        StringDecoder2.clearCache(context, sdkConfig);
                        cached = decodeWithFlag(value, token.encrypted);
                    }
                }
            }

            if (TextUtils.isEmpty(cached)) {
                // The wait happens only while a fetch or a posted bootstrap is in flight; an
                // interrupt restores the thread's interrupt flag and falls through.
                if (fetching.get() || pending.get()) {
                    long timeout = sdkConfig.timeoutMs;
                    try {
                        if (!readyLatch.await(timeout, TimeUnit.MILLISECONDS)) {
                            ReportCache.put(SecurityStatus.TAG_TIMEOUT, decode("44172c7962246b7a3b2530302a246a793029257237", 0x4e) + timeout);
                        }
                        decode("7c6b756029305f5c564e6e76674550686a762f67", 0x1e);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    } catch (Throwable ignored) {
                        // pass
                    }
                }
                // Reached whether or not the latch opened, so a timed-out wait still yields
                // freshly encoded text.
                cached = StringDecoder2.encodePayload(context, INSTANCE.fetchText(), sdkConfig);
            }
        }

        // Every successful return schedules a probe and marks the module as past loading.
        ProbeTask probeTask = new ProbeTask(SecureBootstrap.this, false);
        scheduleProbe(probeTask, 0L);
        loadState.set(2);
        return cached;
    }

    /**
     * Returns at once; native call 67 with the URL, index and id runs on the shared IO pool.
     */
    public static void executeAsync(String baseUrl, int sampleIndex, String externalId) {
        Runnable task = () -> HelperJNI.invoke(67, new Object[]{baseUrl, sampleIndex, externalId});
        ConstantsHolder.REPORT_CONFIG.ioPool.execute(task);
    }

    /**
     * Returns "" for null or empty input; otherwise interns with mode 1 for encrypted values and 0
     * for plain ones.
     */
    public static String decodeWithFlag(String encoded, boolean encrypted) {
        if (!TextUtils.isEmpty(encoded)) {
            if (encrypted) {
                String result = StringDecoder2.internString(encoded, 1);
                decode("68070a13181c0d1a0a4f5f100f05003a3d064f4910525f06021e4e0c6d6d1611", 0x68);
                return result;
            }
            String result = StringDecoder2.internString(encoded, 0);
            decode("682429303b3f2e39296c7c332c2623191e256c6a33717c25213d6d2f686835", 0x4b);
            return result;
        }
        return "";
    }

    /**
     * Does nothing while a dispatch is running, when waitingFlag is set outside loading, or when
     * readEnabledFlag is true; with no network type it binds a service that later re-enters here
     * through initTask.
     */
    public final void scheduleProbe(ProbeTask task, long delay) {
        if (!dispatching.get()) {
            if (loadState.get() != 1 && waitingFlag.get()) {
                decode("7b322d393f353975642522287b672e35307c7e312b6472377573323d3039317472373632243626757f397660322d393f353975752323276263362630363031", 0x53);
                return;
            }
            Context context = AppContextHolder.getContext();
            if (RemoteConfigStore.readEnabledFlag(context, sdkConfig)) {
                decode("6d6175796e2d2c637071617d7b6d69", 0xb);
                return;
            }
            int perm = NetworkTypeHelper.getNetworkType(context);
            if (perm == -1) {
                ServiceBinder.bind(context, initTask);
                decode("7937222e3a273137001726262c3f33376820540b3123383d39191726262c3f3337", 0x43);
                return;
            }
            // The compare-and-set lets only one caller post; two failed posts release the flag for
            // a later attempt.
            if (dispatching.compareAndSet(false, true)) {
                if (!TaskDispatcher.post(task, delay) && !TaskDispatcher.post(task, delay)) {
                    dispatching.set(false);
                }
            }
        }
    }

    /**
     * Reads hex pairs into bytes, XORs the first byte with 0x0b and then chains each byte with the
     * previous output and a seed of key XOR 0x63; key 0x63 gives seed 0, so each byte is just
     * XORed with the one before it.
     */
    public static String decode(String encoded, int key) {
        try {
            int size = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] data = new byte[size];
            for (int i = 0; i < size; i++) {
                // Only lowercase hex digits are recognised, and an odd trailing character is
                // dropped by the integer division.
                int hi = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                int lo = "0123456789abcdef".indexOf(chars[i * 2 + 1]);
                data[i] = (byte) (hi | lo);
            }
            byte seed = (byte) (key ^ 0x63);
            // Empty input makes data empty, so this access throws and the method returns "".
            byte prev = (byte) (data[0] ^ 0xb);
            data[0] = prev;
            for (int i = 1; i < data.length; i++) {
                prev = (byte) (prev ^ data[i] ^ seed);
                data[i] = prev;
            }
            // Bytes are read as UTF-8; any exception is printed and yields "".
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
