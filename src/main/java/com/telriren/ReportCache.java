/*
 * Collects findings in a shared map keyed by SecurityStatus.key, then merges them into one JSON
 * string on request. put stores a finding as JSON text and appends later findings after a
 * separator unless the text is already present. The String overload first wraps the detail in a
 * one-field object. collect parses each stored value, joins three fields across entries, and drops
 * fields left empty. toJson turns a Throwable into an object suitable for put. Field names and
 * separators are passed through decode.
 */
package com.telriren;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportCache {
    /**
     * Maps a status key to the JSON text accumulated for it; collect also uses this map as its
     * lock.
     */
    public static final ConcurrentHashMap cache;

    /**
     * Decodes an obfuscated string.
     */
    public static String decode(String src, int k) {
        // Reads src as lowercase hex pairs, so an odd trailing character is ignored. The first
        // byte is XORed with a constant, and each later byte with the previous decoded byte and a
        // mask derived from k. Any exception, such as an empty src, prints a stack trace and
        // returns "".
        try {
            int length = src.length() / 2;
            char[] chars = src.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[(i * 2) + 1])) & 255);
            }
            byte key = (byte) (k ^ 112);
            byte prev = (byte) (bytes[0] ^ 70);
            bytes[0] = prev;
            for (int i2 = 1; i2 < length; i2++) {
                prev = (byte) ((bytes[i2] ^ prev) ^ key);
                bytes[i2] = prev;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    static {
        decode("0a64494203491a5b0801404f424e460f4b175b4e43555102044c4a414f0c491a5b080148424e020e5d14065547514f48494e4603155c49485b5f5210", 55);
        decode("347f6c7a7469", 24);
        decode("090932677c3a7564253b2e2e343a74672e373b6c29", 67);
        decode("356371666c", 20);
        decode("325d5945", 32);
        decode("164e7b7660643731707f723e3b75756f514c6f6e554d766f74736f213075717b6f6537357063445c7f707a5b5f65", 2);
        cache = new ConcurrentHashMap<>();
    }

    /**
     * Locks the class, so concurrent puts cannot lose each other's appends, but collect locks the
     * map instead and can still run alongside put.
     */
    public static synchronized void put(SecurityStatus status, JSONObject json) {
        ConcurrentHashMap map = cache;
        String existing = (String) map.get(status.key);
        if (TextUtils.isEmpty(existing)) {
            map.put(status.key, json.toString());
            return;
        }
        String value = json.toString();
        // Append only when this entry is not already stored
        if (!existing.contains(value)) {
            // The check above is a substring test, so a value already found inside the stored text
            // is not added again.
            map.put(status.key, TextBuilder.fromString(existing).append(decode("6a24", 88)).append(value).toString());
        }
    }

    public static void put(SecurityStatus status, String detail) {
        JSONObject json = new JSONObject();
        try {
            // If the put fails, the empty object is still passed on and stored.
            json.put(decode("340714020c11", 96), detail);
        } catch (JSONException e) {
            e.toString();
        }
        put(status, json);
    }

    public static String collect() {
        // Returns early, without taking the lock, when nothing is stored.
        if (cache.size() == 0) {
            return "";
        }
        synchronized (cache) {
            String str;
            Iterator it = cache.values().iterator();
            JSONObject merged = new JSONObject();
            // Empty values and values that fail to parse are skipped, and each of the three merged
            // fields is extended only with text it does not already contain.
            while (it.hasNext()) {
                str = ((String) it.next());
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject entry = new JSONObject(str);
                        str = entry.optString(decode("342635232d30", 65));
                        String entrySecond = entry.optString(decode("323e3a26", 67));
                        String entryThird = entry.optString(decode("356d7f6862", 26));
                        String mergedFirst = merged.optString(decode("343320363825", 84));
                        String mergedSecond = merged.optString(decode("320d0915", 112));
                        String mergedThird = merged.optString(decode("357567707a", 2));
                        // Example: with merged value "a", an entry "b" gives "a", the separator,
                        // then "b"; a later "a" adds nothing.
                        if (TextUtils.isEmpty(mergedFirst)) {
                            merged.put(decode("341201171904", 117), str);
                        } else if (!mergedFirst.contains(str)) {
                            merged.put(decode("343c2f39372a", 91), mergedFirst + decode("3a", 52) + str);
                        }
                        if (TextUtils.isEmpty(mergedSecond)) {
                            merged.put(decode("32797d61", 4), entrySecond);
                        } else if (!mergedSecond.contains(entrySecond)) {
                            merged.put(decode("32595d41", 36), mergedSecond + decode("3a", 66) + entrySecond);
                        }
                        if (TextUtils.isEmpty(mergedThird)) {
                            merged.put(decode("3517051218", 96), entryThird);
                        } else if (!mergedThird.contains(entryThird)) {
                            merged.put(decode("355341565c", 36), mergedThird + decode("3a", 101) + entryThird);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            if (merged.length() == 0) {
                return "";
            }
            // A field whose merged value reads as empty is removed, so the output omits it.
            str = merged.optString(decode("345e4d5b5548", 57));
            if (TextUtils.isEmpty(str)) {
                merged.remove(decode("341d0e18160b", 122));
            }
            str = merged.optString(decode("323e3a26", 67));
            if (TextUtils.isEmpty(str)) {
                merged.remove(decode("32282c30", 85));
            }
            str = merged.optString(decode("355c4e5953", 43));
            if (TextUtils.isEmpty(str)) {
                merged.remove(decode("356173646e", 22));
            }
            str = merged.toString();
            return str;
        }
    }

    /**
     * Records the message, the class name and the first stack frame whose class name contains a
     * decoded marker; any failure returns an empty object.
     */
    public static JSONObject toJson(Throwable throwable) {
        try {
            JSONObject json = new JSONObject();
            json.put(decode("345d4e58564b", 58), throwable.getLocalizedMessage());
            json.put(decode("32515549", 44), throwable.getClass().getName());
            for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                if (stackTraceElement.getClassName().contains(decode("25252b6a732f2e2f2e39282f2333332f28696626233f342f24", 89))) {
                    json.put(decode("355042555f", 39), stackTraceElement.toString());
                    break;
                }
            }
            return json;
        } catch (Throwable e) {
            return new JSONObject();
        }
    }
}
