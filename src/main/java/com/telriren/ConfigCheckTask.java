/*
 * Runs one configuration check for a ProtectionChecker on a worker thread and reports the outcome
 * to the checker as a message plus numeric code. It gates on the checker's evaluate call, then
 * picks a cached or freshly fetched token. It builds a request body through BootstrapModule and
 * sends it with ApiRequest. Each response status leads either to a report or to saving the
 * returned tokens and flags and handing them, with the checker's callbacks, to an
 * InvocationQueueRunner on the shared IO pool. Any throwable in the network section ends as a code
 * 1002 report.
 */
package com.telriren;

import android.content.Context;
import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Holds the checker whose flags, config, token and callbacks run reads and changes; run must be
 * given to a thread or executor by the caller.
 */
public final class ConfigCheckTask implements Runnable {
    public final ProtectionChecker checker;
    public final long startTime;

    public ConfigCheckTask(ProtectionChecker checker,
                    long startTime) {
        this.checker = checker;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        // A false evaluate only clears the pending flag, so ready keeps its old value and no
        // request is made.
        if (!checker.evaluate(true)) {
            checker.requestPending.set(false);
            return;
        }
        // isReady is read before requestPending is cleared, so ready reflects the checker's state
        // at the moment this request was claimed.
        boolean accepted = checker.isReady();
        checker.requestPending.set(false);
        checker.ready.set(accepted);

        Context ctx = AppContextHolder.getContext();
        // A network type of -1 stops the run with code 1002 before any token or request work.
        if (NetworkTypeHelper.getNetworkType(ctx) == -1) {
            checker.report(ProtectionChecker.decode("7f7b4153484d491b1547504d4d0c5e3e7b4153484d491b1e514b0411474758555d535e591b", 70), 1002);
            return;
        }
        try {
            // 缓存的 token 距过期还有 10 分钟以上时才复用，否则重新获取
            Token cached = StringDecoder2.getCachedToken();
            String token;
            if (cached != null) {
                long createdAt = cached.issuedAt;
                long validity = cached.validMillis;
                // A cached token is reused while now is at least ten minutes before its expiry;
                // with issuedAt 0 and validMillis 3600000 it is reused up to 3000000 ms and
                // refetched after.
                if (System.currentTimeMillis() <= createdAt + validity - 600000L) {
                    token = cached.value;
                } else {
                    token = null;
                }
            } else {
                token = null;
            }
            // An expired token and a missing cache both arrive here as null, so either one falls
            // through to getTokenValue.
            if (TextUtils.isEmpty(token)) {
                token = StringDecoder2.getTokenValue(ctx, checker.sdkConfig);
            }
            byte[] body;
            if (!TextUtils.isEmpty(token)) {
                boolean isDebug = RemoteConfigStore.isEnabled(ctx, checker.sdkConfig);
                boolean customMode = RemoteConfigStore.shouldSample(ctx, checker.sdkConfig);
                int[] fpResult = null;
                try {
                    // Any failure reading the stored int array leaves fpResult null, the same as
                    // no stored value.
                    fpResult = RemoteConfigStore.readIntArray(ctx, checker.sdkConfig.appId, checker.sdkConfig.channel);
                } catch (Throwable e) {
                    // 结果为 null 时在下方处理
                }
                // A missing array ends the run with code 1001 only when shouldSample is false;
                // otherwise the fetch goes ahead with a null array.
                if (fpResult == null && !customMode) {
                    checker.report(ProtectionChecker.decode("621901654b190e131352006d220d0e0708195a4a051617071b1d0b0f", 24), 1001);
                    return;
                }
                // The token is passed to native code before the body is fetched.
                HelperJNI.invoke(82, new Object[]{token});
                try {
                    // A throwing fetch is recorded in ReportCache under SEND_ERROR and leaves body
                    // null, which the empty-body check below reports as 1001.
                    body = BootstrapModule.INSTANCE.fetch(true, isDebug, fpResult);
                } catch (Throwable e) {
                    JSONObject errJson = ReportCache.toJson(e);
                    ReportCache.put(SecurityStatus.SEND_ERROR, errJson);
                    body = null;
                }
                ProtectionChecker.decode("6a1a24262c2e351a2a3e3c335570383e353b62293665", 37);
                if (body != null) {
                    ProtectionChecker.decode("44233a252823", 48);
                } else {
                    ProtectionChecker.decode("550a030910160d0a", 29);
                }
                ProtectionChecker.decode("6a4977757f7d66491d2d626b61257d7d65363f6c216772717732236c627d7173772524657575212c696b347f21", 118);
                if (isDebug) {
                    ProtectionChecker.decode("702429", 63);
                } else {
                    ProtectionChecker.decode("753b3936", 32);
                }
            } else {
                // 没有 token 时仍然发送一次
                try {
                    // Without a token the fetch gets true for the flag that the token path takes
                    // from isEnabled, and no int array.
                    body = BootstrapModule.INSTANCE.fetch(true, true, null);
                } catch (Throwable e) {
                    JSONObject errJson = ReportCache.toJson(e);
                    ReportCache.put(SecurityStatus.SEND_ERROR, errJson);
                    body = null;
                }
                ProtectionChecker.decode("6a3b05070d0f143b6f5f101913570f0f731f12721e531500030540511e100f0301055756170707535e1b19460d53", 4);
            }

            byte[] bytes = body;
            // A null body and a zero-length body are handled alike, so no request is sent for
            // either.
            if (bytes == null || bytes.length == 0) {
                checker.report(ProtectionChecker.decode("62263e5a7426312c2c6d3f521d323138372665773639343830", 39), 1001);
                return;
            }

            // The request is built from the SDK config, the body bytes and the app key, and
            // perform blocks this thread until a response arrives.
            ApiResponse response = new ApiRequest(checker.sdkConfig, bytes, new ResponseInfo(checker.sdkConfig.appKey)).perform();
            String status = response.status;
            if (status.equals(ProtectionChecker.decode("07585e", 72))) {
                checker.report(String.format(Locale.US, ProtectionChecker.decode("651b2e3a3d32377e71383939206733386b", 43), response.detail), 1004);
            } else if (status.equals(ProtectionChecker.decode("015a5b", 69))) {
                // This status removes the cached file and clears the token cache before reporting
                // 1003, so the next run starts with no cached token.
                FilesDirCleaner.deleteCachedFile(ctx, checker.sdkConfig.appId, checker.sdkConfig.channel);
                StringDecoder2.clearCache(ctx, checker.sdkConfig);
                checker.report(String.format(Locale.US, ProtectionChecker.decode("704840301c4e59444405575c0f", 79), response.detail), 1003);
            } else if (status.equals(ProtectionChecker.decode("011212", 4))) {
                // A success status with no data object is reported as 1100 and nothing is stored.
                if (response.data == null) {
                    checker.report(ProtectionChecker.decode("64457b7b7f6667303b697e636322700c49687867662a37642d377b7e777c78733c", 104), 1100);
                } else {
                    // Missing string fields read as empty strings and a missing integer reads as
                    // 0, so the checks below test for emptiness, not null.
                    String tokenJson = ((JSONObject) response.data).optString(ProtectionChecker.decode("575b6b6347514a5651", 70), "");
                    String trustToken = ((JSONObject) response.data).optString(ProtectionChecker.decode("457e616b6e4248", 115), "");
                    String debugMode = ((JSONObject) response.data).optString(ProtectionChecker.decode("506967677172647c605c4b", 112), "");
                    int ttlSeconds = ((JSONObject) response.data).optInt(ProtectionChecker.decode("554654584d41707c5d5f7f774b5a50", 81), 0);
                    String flagsJson = ((JSONObject) response.data).optString(ProtectionChecker.decode("4206141d1911262706160908", 6), "");
                    String tokenExpireTime = ((JSONObject) response.data).optString(ProtectionChecker.decode("55", 71), "");
                    String seceventId = ((JSONObject) response.data).optString(ProtectionChecker.decode("5067", 100), "");
                    JSONObject zxNode = ((JSONObject) response.data).optJSONObject(ProtectionChecker.decode("52", 15));
                    SignalSample zjResult = null;
                    if (zxNode != null) {
                        // When the response carries this node, the stored config it returns
                        // supplies the timestamp and lifetime for caching the trust token.
                        zjResult = RemoteConfigStore.saveConfig(ctx, checker.sdkConfig, zxNode);
                        ProtectionChecker.decode("523e333a3d3c752f2f37646d78353025292f60652c37327e61202521772f2f3773", 36);
                    }
                    if (zjResult != null) {
                        StringDecoder2.cacheToken(trustToken, zjResult.timestamp, zjResult.expireMillis);
                        StringDecoder2.storeToken(ctx, checker.sdkConfig, trustToken, zjResult.timestamp);
                    } else {
                        // 未下发节点时按 3 天有效期保存
                        StringDecoder2.cacheToken(trustToken, System.currentTimeMillis(), 259200000L);
                        // 把倒序的 token 和十六进制时间戳写入本地
                        String reversed = TextUtils.isEmpty(trustToken) ? trustToken : new StringBuilder(trustToken).reverse().toString();
                        String stamped = String.format(Locale.US, StringDecoder2.decode("152e2f78792e", 28),
                                Long.toHexString(System.currentTimeMillis()), reversed);
                        StringDecoder2.decode("44322d2722181f246d7e372c29657a3b3e3a6c34342c7f", 77);
                        String storeKey = StringDecoder2.prefsKey(checker.sdkConfig);
                        StringDecoder2.decode("43535652707a454f4a666c0512535652040a4f5d025b4417", 37);
                        PrefsWriter.putString(ctx, storeKey, stamped);
                    }
                    // The event id and expiry string are written only when present, so an empty
                    // field keeps the earlier stored value.
                    if (!TextUtils.isEmpty(seceventId)) {
                        PrefsWriter.putString(ctx, ProtectionChecker.decode("457f26236c20367a69", 121), seceventId);
                    }
                    if (!TextUtils.isEmpty(tokenExpireTime)) {
                        PrefsWriter.putString(ctx, ProtectionChecker.decode("45560f095c574b", 80), tokenExpireTime);
                    }
                    FilesDirCleaner.nativeInit();
                    // All three of tokenJson, trustToken and debugMode must be non-empty; if any
                    // one is empty, the run reports 1100 and the callbacks stay queued.
                    if (!TextUtils.isEmpty(tokenJson) && !TextUtils.isEmpty(trustToken) && !TextUtils.isEmpty(debugMode)) {
                        // The checker's token is timestamped with the current time rather than
                        // with any time from the response.
                        checker.token = new Token(trustToken, new Date().getTime());
                        StringCipher cipher = StringCipher.INSTANCE;
                        // The library install thread starts only when the cipher holds a non-empty
                        // value, and it runs alongside the callback dispatch below.
                        if (!TextUtils.isEmpty(cipher.value)) {
                            boolean debug = checker.sdkConfig.debugMode;
                            Thread thread = new Thread(new LibraryInstallTask(cipher, ctx, debug));
                            thread.setName(StringCipher.decode("32090809081f0e09051515090e53", 114));
                            thread.start();
                        }
                        String phase = ProtectionChecker.decode("62516177716177", 97);
                        // The runner is given the checker's callback list before the clear below,
                        // along with the response fields and a retry count of 0.
                        InvocationQueueRunner queuedParams = new InvocationQueueRunner(
                                checker.callbacks, tokenJson, trustToken, debugMode, ttlSeconds, flagsJson, 0, phase);
                        ConstantsHolder.REPORT_CONFIG.ioPool.execute(queuedParams);
                        checker.callbacks.clear();
                    } else {
                        checker.report(String.format(Locale.US, ProtectionChecker.decode("645c6262667f7e292270677a7a3b696231", 113), response.detail), 1100);
                    }
                }
            } else {
                // Any status that matches none of the three constants is also reported as 1003,
                // but without clearing cached data.
                checker.report(String.format(Locale.US, ProtectionChecker.decode("701d1565491b0c11115002095a", 26), response.detail), 1003);
            }
        } catch (Throwable e) {
            ProtectionChecker.decode("567467465765697c705a517e7f393361763e6c", 96);
            // The throwable's message is formatted into the report, so an exception without a
            // message shows up as null in the text.
            checker.report(String.format(Locale.US, ProtectionChecker.decode("7f073d2f34313567693b2c31317022297a", 58), e.getMessage()), 1002);
        }
    }
}
