/*
 * A mutable bag of settings with public fields and defaults, plus a string decoder and a lookup
 * that picks an encoded value by key and mode. The decoder uses the same hex-plus-chained-XOR
 * scheme as the other classes, taking the key directly as the XOR byte and 0x20 for the first
 * byte. appKey's default and isAppKeyValid both go through it.
 */
package com.telriren;

import android.text.TextUtils;

public final class SdkConfig {
    /**
     * Decoded in the field initializer, so every new instance runs the decoder once for this
     * default.
     */
    public String appKey = decode("53213321", 51);
    public String appId = "";
    public String appSecret = "";
    public String secretToken = "";
    public String sdkVersion = "";
    public String salt = "";
    public boolean legacyMode = false;
    public boolean enabled = false;
    public boolean usePinnedSsl = false;
    public boolean secure = true;
    public boolean telephonyEnabled = true;
    public boolean wifiEnabled = true;
    public boolean ready = true;
    public boolean active = true;
    public String serviceNames = "";
    public int timeoutMs = 1000;
    public int readTimeoutMs = 15000;
    public int maxCount = Integer.MAX_VALUE;
    public int flags = 0;
    public String serverUrl = "";
    public String backupUrl = "";
    public String userAgent = "";
    public String channel = "";
    public String deviceId = "";
    public String token = "";
    public String secret = "";
    public String region = "";
    public String sessionId = "";
    public boolean debugMode = false;
    public boolean verbose = false;
    public boolean logEnabled = false;
    public boolean cacheEnabled = true;
    public boolean reportEnabled = true;
    public boolean crashEnabled = true;
    public boolean anrEnabled = true;
    public boolean networkEnabled = true;
    public boolean locationEnabled = true;
    public boolean storageEnabled = true;
    public boolean adEnabled = true;
    public boolean traceEnabled = true;
    public boolean proxyEnabled = true;
    public boolean pushEnabled = true;
    public boolean cloudEnabled = true;
    public boolean mapEnabled = true;
    public int mode = 0;
    public String extra = "";

    public SdkConfig() {}

    public static String decode(String encrypted, int key) {
        try {
            // An odd trailing hex character is ignored; an empty input gives len 0, so b[0] below
            // throws and the catch returns an empty string.
            int len = encrypted.length() / 2;
            char[] hex = encrypted.toCharArray();
            byte[] b = new byte[len];
            for (int i = 0; i < len; i++) {
                int hi = "0123456789abcdef".indexOf(hex[i * 2]) << 4;
                int lo = "0123456789abcdef".indexOf(hex[i * 2 + 1]);
                b[i] = (byte) (hi | lo);
            }
            // 解密
            byte k = (byte) key;
            // key is cast to a byte, so only its low eight bits count; 300 and 44 decode alike.
            b[0] = (byte) (b[0] ^ 0x20);
            for (int i = 1; i < len; i++) {
                b[i] = (byte) (b[i] ^ b[i - 1] ^ k);
            }
            return new String(b, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * These accessors return the public fields directly, so a direct write to a field changes what
     * they report.
     */
    public final boolean isNetworkEnabled() {
        return networkEnabled;
    }

    public final boolean isLocationEnabled() {
        return locationEnabled;
    }

    public final boolean isStorageEnabled() {
        return storageEnabled;
    }

    /**
     * Decodes the constant again on each call; a null appKey gives false because String.equals
     * returns false for null.
     */
    public final boolean isAppKeyValid() {
        return decode("50736270", 98).equals(appKey);
    }

    public static String resolveValue(String value, int mode, String key) {
        // A non-empty value from the caller wins, whatever the mode and key.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        // A null or empty key returns early, so the key.equals calls below never see null.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // Each branch decodes its key on every call and returns one of two decoded values: mode 1
        // picks the first, and any other mode, such as 0 or 2, picks the second.
        if (key.equals(decode("7346", 82))) {
            if (mode == 1) {
                return decode("48697571763c607529613f2b60632b3a646c68653f357e64", 117);
            }
            return decode("486e7276713b67722e663839642c3d636b6f6238327963", 114);
        }
        if (key.equals(decode("69000702", 13))) {
            if (mode == 1) {
                return decode("4875696d6a207c692f6420377c7f37267870747923296278", 105);
            }
            return decode("483f2327206a3623652e6a68357d6c323a3e3369632832", 35);
        }
        if (key.equals(decode("753c", 58))) {
            if (mode == 1) {
                return decode("487d6165622874613b673f3f74773f2e70787c712b216a70", 97);
            }
            return decode("48011d191e54081d471b43560b43520c04000d575d160c", 29);
        }
        if (key.equals(decode("66696e", 125))) {
            if (mode == 1) {
                return decode("48514d494e04584d064c0513585b13025c54505d070d465c", 77);
            }
            return decode("48475b5f58124e5b105a13104d05144a42464b111b504a", 91);
        }
        if (key.equals(decode("636e", 99))) {
            if (mode == 1) {
                return decode("48001c181f55091c50115f42090a42530d05010c565c170d", 28);
            }
            return decode("481e0206014b17024b145c5819030b01131942420913", 2);
        }
        // A key that matches none of the five branches gives an empty string, for any mode.
        return "";
    }

    public final boolean isActive() {
        return active;
    }

    public final boolean isProxyEnabled() {
        return proxyEnabled;
    }
}
