/*
 * Keeps an access token in a static field and in SharedPreferences, and builds a request string
 * carrying a Base64 JSON payload. storeToken writes the token reversed behind a hex timestamp
 * under the key from prefsKey, and loadToken parses that back, rejecting it once issue time plus a
 * validity window, less 600000 ms, has passed. TOKEN_LOCK guards the in-memory copy and
 * CLIENT_LOCK guards the stored entry. encodePayload has fillPayload gather fields, including the
 * stored token through getTokenValue and the stage values that setStage records.
 */
package com.telriren;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.telriren.android.shell.common.HelperJNI;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 令牌缓存
 */
public abstract class StringDecoder2 {

    static {
        decode("44336a6c236c7821",
                71);
        decode(
                "442f3f3d",
                91);
    }

    /**
     * Guards cachedToken; the stored preference entry is guarded by CLIENT_LOCK instead.
     */
    public static final Object TOKEN_LOCK = new Object();
    public static final Object CLIENT_LOCK = new Object();

    /**
     * Stays null until cacheToken runs, and clearCache sets it back to null.
     */
    public static Token cachedToken = null;

    /**
     * Results already returned by internString; cleared at 1000 entries so it stays bounded.
     */
    public static final HashSet<String> seenStrings = new HashSet<>();
    public static int retryCount = 0;

    /**
     * Last stage from any thread, while stageByThread keeps one entry per thread id.
     */
    public static int stage = 0;
    public static final ConcurrentHashMap<Long, Integer> stageByThread = new ConcurrentHashMap();

    /**
     * The first byte gets a fixed XOR and each later byte is XORed with the previous decoded byte
     * and the seed-derived key; any exception yields an empty string.
     */
    public static String decode(String src, int seed) {
        try {
            byte[] bytes = new byte[src.length() / 2];
            char[] charArray = src.toCharArray();
            String hex = "0123456789abcdef";
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (hex.indexOf(charArray[i * 2]) << 4 | hex.indexOf(charArray[i * 2 + 1]));
            }
            byte key = (byte) (seed ^ 0x64);
            bytes[0] = (byte) ((byte) 0x30 ^ bytes[0]);
            // 每个字节与前一个已解码字节及密钥异或
            for (int i = 1; i < bytes.length; i++) {
                byte curr = bytes[i];
                bytes[i] = (byte) (bytes[i - 1] ^ curr ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 从运行内存和本地中删除令牌
     */
    public static void clearCache(Context context, SdkConfig cfg) {
        // The two locks are taken one after the other, never nested.
        synchronized (TOKEN_LOCK) {
            cachedToken = null;
        }
        synchronized (CLIENT_LOCK) {
            PrefsWriter.remove(context, prefsKey(cfg));
        }
    }

    /**
     * 记录当前阶段，并按线程保存
     */
    public static void setStage(int stg) {
        stage = stg;
        // Each call overwrites this thread's entry, so only the latest stage per thread is kept.
        stageByThread.put(Thread.currentThread().getId(), stg);
    }

    /**
     * 读取本地缓存
     */
    public static Token loadToken(Context context, SdkConfig cfg) {
        synchronized (CLIENT_LOCK) {
            FileMigrator.syncPrefs(context, cfg);
            String key = prefsKey(cfg);
            decode("427e6d6c414a656b6451526d67624e442d3b7e6d6c2d2267752a736c3f",
                    13);
            long time;
            long validMillis;
            String encoded = context.getSharedPreferences(PrefsWriter.PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
            // An empty stored value is handled the same as a missing one.
            if ("".equals(encoded)) {
                encoded = null;
            }
            if (TextUtils.isEmpty(encoded) || !encoded.contains( decode("144f", 43))) {
                decode("424152537e755a545b6e6d52585d717b12024d52585d717b121f4c05184d4f56",
                        50);
                return null;
            }
            int dataIndex = encoded.indexOf(decode("1409", 109));
            // The token text starts two characters past the start of the marker, matching the
            // layout storeToken writes.
            int reverseIndex = dataIndex + 2;
            String tokenValue = encoded.substring(reverseIndex);
            int i = StringUtils.NONE;
            // 令牌值不为空时反转
            if (!TextUtils.isEmpty(tokenValue)) {
                // Undoes the reversal applied in storeToken.
                tokenValue = new StringBuilder(tokenValue).reverse().toString();
            }
            // The part before the marker is issue time in milliseconds, written in base 16; a
            // malformed prefix throws here.
            time = Long.parseLong(encoded.substring(0, dataIndex), 16);
            String keyPrefix = decode("447821276827336a",
                    12);
            String rawKey = cfg.appId + decode("1d", 50) + cfg.channel;
            String prefixedKey = keyPrefix + decode("1d", 113) + DigestUtil.hash(rawKey);
            decode("572b381f07242b2100043e021b3e3a0707357034342c7f",
                    77);
            // Validity is stored under its own key derived from the same appId and channel hash,
            // defaulting to 259200000 ms (72 hours).
            validMillis = context.getSharedPreferences(PrefsWriter.PREFS_NAME, Context.MODE_PRIVATE).getLong(prefixedKey, 259200000);
            // For example, with time 1000000 and the default window the token is rejected once the
            // clock passes 1000000 + 259200000 - 600000 = 259600000.
            if (time <= 0 || validMillis <= 0 || ((time + validMillis) - 180000 - 420000) < System.currentTimeMillis()) {
                decode("424152537e755a545b6e6d52585d717b12024d52585d717b121f4c05184d4f56",
                        50);
                return null;
            }
            decode("423f2c2d000b242a2510132c26230f056c7c332c26230f0576322d7e",
                    76);
            return new Token(tokenValue, time, validMillis, 0);
        }
    }

    /**
     * 通过本地方法获取字符串，结果重复时重试
     */
    public static String internString(String input, int seed) {
        // Null or empty input comes back unchanged without a native call.
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        if (seenStrings.size() >= 1000) {
            seenStrings.clear();
            retryCount = 0;
            decode(
                    "575447677d5b475d5f5260785b545e5f5b410e1b7e7d5b475d5f5260785b545e5f5b41667f444d6d60470215595f524504024a5b1314585b545e5f5b41144c",
                    50);
        }
        Object result = HelperJNI.invoke(47,
                new Object[]{input, seed});
        if (result != null) {
            String resolvedString = (String) result;
            // A result seen for the first time is returned at once; a repeat leads to up to 20
            // further calls, after which the repeat is returned and the counter reset.
            if (seenStrings.add(resolvedString)) {
                return resolvedString;
            }
            if (retryCount < 20) {
                retryCount = retryCount + 1;
                decode(
                        "570714342e08140e0c01332b08070d0c08125d571214030e5c470b08070d0c08125d1818",
                        97);
                decode("10327c717a66514c6a7d7038", 31);
                return internString(input, seed);
            }
            retryCount = 0;
            return resolvedString;
        }
        return internString(input, seed);
    }

    /**
     * 生成带签名负载的请求字符串
     */
    public static String encodePayload(Context context, String request, SdkConfig sdkCfg) {
        try {
            JSONObject payload = new JSONObject();
            // The payload records the request length, or 0 when request is null.
            fillPayload(context, sdkCfg, payload, request == null ? 0 : request.length());
            byte[] signInput = JsonSizeLimiter.decodeString(payload, sdkCfg.maxCount).getBytes(
                    decode("6532215826", 87));
            // Flags 11 are URL_SAFE (8), NO_WRAP (2) and NO_PADDING (1).
            String signPart = Base64.encodeToString(signInput, 11);
            // The raw request follows the separator unchanged; a null request appears as the text
            // null.
            return decode("444a5a58",
                    62) + signPart
                    + decode("1e", 104)
                    + request;
        } catch (Throwable t) {
            // Any failure returns a JSON error report instead of a request string.
            return ReportCache.toJson(t).toString();
        }
    }

    /**
     * 填充签名负载字段
     */
    public static void fillPayload(Context context, SdkConfig sdkCfg,
                                   JSONObject payload, int requestLength) {
        // Taken once so the time field reflects the start of filling.
        long time = System.currentTimeMillis();
        // All puts share one try block, so a failure keeps the fields already added, drops the
        // rest and is swallowed.
        try {
            payload.put(decode("5f0a", 114),
                    1);
            payload.put(decode("46",
                    112),
                    decode("05171313141413",
                            104));
            payload.put( decode("40", 75),
                    sdkCfg.channel != null ? sdkCfg.channel : "");
            // keySet().toString() gives the bracketed list form, such as [a, b].
            String reportKeys = ((AbstractMap) ReportCache.cache).keySet().toString();
            String snapshot = ReportCache.collect();
            if ( !TextUtils.isEmpty(reportKeys) && !decode("6b79", 27).equals(reportKeys)) {
                payload.put(decode("55",
                        12),
                        reportKeys);
            }

            if (!TextUtils.isEmpty(snapshot)) {
                payload.put(decode(
                        "5d1d17",
                        103),
                        snapshot);
            }

            if (!TextUtils.isEmpty(sdkCfg.extra)) {
                payload.put(decode("5149",
                        39),
                        sdkCfg.extra);
            }

            payload.put(decode("4364", 7),
                    time);

            // With a null context the token field is empty; a null from getTokenValue makes put
            // remove the key instead.
            String token = (context != null) ? getTokenValue(context, sdkCfg) : "";
            payload.put(decode("5464", 16),
                    token);

            String[] breadcrumb = new String[0];
            Object raw = HelperJNI.invoke(86, null);
            // A non-string native result leaves the array empty; split treats the separator as a
            // regex.
            if (raw instanceof String) {
                breadcrumb = ((String) raw).split(decode("6c62",
                        116));
            }

            String stageText = String.valueOf(stage);
            if (breadcrumb.length > 0) {
                stageText = stageText + decode("1e",
                        15) + breadcrumb[0];
            }
            payload.put(decode(
                    "5d64",
                    31),
                    stageText);

            // Remaining entries follow the per-thread stages, for example ["x","y","z"]
            // contributes [y, z].
            if (breadcrumb.length > 1) {
                payload.put(decode("5e504c",
                        55),
                        stageByThread.values() + decode("0a",
                                83)
                                + String.valueOf(Arrays.asList(breadcrumb).subList(1, breadcrumb.length)));
            }

            payload.put(decode("543f3c",
                    93),
                    DebugEnvChecker.isDebuggable(context));
            // Length goes out as lowercase hex, for example 300 becomes "12c".
            payload.put(decode("5c",
                    13),
                    Integer.toHexString(requestLength));
        } catch (Throwable ignore) {
            // Ignore
        }
    }

    public static Token getCachedToken() {
        // check access token
        Token token;
        synchronized (TOKEN_LOCK) {
            if (cachedToken != null) {
                // Same 600000 ms margin as loadToken; an expired token is not cleared, only not
                // returned.
                long expire = cachedToken.issuedAt
                        + cachedToken.validMillis
                        - 180000 - 420000;
                if (System.currentTimeMillis() <= expire) {
                    token = cachedToken;
                } else {
                    token = null;
                }
            } else {
                token = null;
            }

        }
        return token;
    }

    public static void cacheToken(String tokenValue, long timestamp, long validMillis) {
        synchronized (TOKEN_LOCK) {
            cachedToken = new Token(tokenValue, timestamp, validMillis);
        }
    }

    public static void cacheToken(Token token) {
        synchronized (TOKEN_LOCK) {
            cachedToken = new Token(token);
        }
    }

    /**
     * Reads only the stored preference entry, never cachedToken, and gives null when loadToken
     * finds nothing valid.
     */
    public static String getTokenValue(Context context, SdkConfig sdkConfig) {
        String tokenValue = null;
        Token stored;
        // check SharedPreference
        synchronized (CLIENT_LOCK) {
            if ((stored = loadToken(context, sdkConfig)) != null) {
                tokenValue = stored.value;
            }
        }
        return tokenValue;
    }

    /**
     * 保存令牌到本地
     */
    public static void storeToken(Context context, SdkConfig sdkConfig, String value, long timestamp) {
        synchronized (CLIENT_LOCK) {
            String rawValue = value;
            int sdkVersion = StringUtils.NONE;
            // 如果值不为空则将值翻转储存
            if (!TextUtils.isEmpty(value)) {
                // An empty or null value is written as is.
                rawValue = new StringBuilder(value).reverse().toString();
            }
            // Locale.US keeps the formatted text independent of the device locale; a timestamp of
            // 255 becomes "ff".
            String encoded = String.format(Locale.US, decode("151b1a4d4c1b",
                    41),
                    Long.toHexString(timestamp), rawValue);
            decode("44342b21241e19226b78312a2f637c3d383c6a32322a79",
                    75);
            String authority = prefsKey(sdkConfig);

            decode("43343135171d22282d010b6275343135636d283a653c2370",
                    66);
            PrefsWriter.putString(context, authority, encoded);
        }
    }

    public static String prefsKey(SdkConfig sdkConfig) {
        String key;
        // A non-null environment value switches to a key built by FileMigrator; otherwise the key
        // joins a fixed prefix with a hash of appId and channel.
        if (DebugEnvChecker.readEnv() != null) {
            key = FileMigrator.buildKey(decode("445e07175343",
                    42), sdkConfig);
        } else {
            String prefix = decode("441e47571303", 106);
            int helperState = FileMigrator.key;
            String extra = sdkConfig.appId + FileMigrator.decode("07", 114)
                    + sdkConfig.channel;
            key = TextBuilder.fromString(prefix).append(FileMigrator.decode("07", 51)).append(DigestUtil.hash(extra)).toString();
            FileMigrator.decode(
                    "4d2c3f0e152a20250903051335202029130935333d282c050122266b60253c1200326d342b787d233d307d2935333d282c6b6021222671342b78",
                    109);
        }

        decode("436f3c3f7a7d383870612938776862674b41283f7e7b7f424270357171693a",
                8);
        return key;
    }
}
