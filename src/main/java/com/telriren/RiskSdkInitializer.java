/*
 * Loads a class whose name is a decoded string and copies a TDRiskOption's fields into a map under
 * decoded keys. It then calls one of two methods on that class, chosen by product type, passing
 * the Application and the map. Any Throwable on this path goes to handleException. That method
 * turns reflection lookup failures into a fixed IllegalStateException and unwraps exceptions
 * thrown by the invoked method. The decoder follows the same scheme as FilesDirCleaner's, with its
 * own constants and the key as the first argument.
 */
package com.telriren;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.telriren.mobrisk.TDRiskOption;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public abstract class RiskSdkInitializer {
    // Hex-decodes the string and undoes its chained XOR with the given key.
    public static String decode(int key, String str) {
        try {
            int len = str.length();
            int byteCount = len / 2;
            char[] hexChars = str.toCharArray();
            byte[] bytes = new byte[byteCount];
            for (int j = 0; j < byteCount; j++) {
                int pos = j * 2;
                bytes[j] = (byte) ((("0123456789abcdef".indexOf(hexChars[pos]) << 4) | "0123456789abcdef".indexOf(hexChars[pos + 1])));
            }
            // For example, key 70 gives keyByte 70 ^ 20 = 82.
            byte keyByte = (byte) (key ^ 20);
            // The first byte uses a fixed mask of 107, and later bytes chain on the previous
            // output byte.
            byte prev = (byte) (bytes[0] ^ 107);
            bytes[0] = prev;
            for (int i = 1; i < byteCount; i++) {
                byte b = bytes[i];
                prev = (byte) ((prev ^ b) ^ keyByte);
                bytes[i] = prev;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void init(Application application, TDRiskOption option) {
        try {
            Class<?> cls = Class.forName(decode(70, "085e501108545554554253545848485453121d5d58444f545f180f495f5b52103a595e74505948"));
            // This is a raw HashMap whose values mix types: strings, plus the numeric getters'
            // results boxed as they are put.
            Map map = new HashMap();
            map.put(decode(62, "1b3b392c3b3d071626212b"), option.getPartner());
            map.put(decode(12, "08140203021e13"), option.getCountry());
            map.put(decode(116, "0a71604f546e7c"), option.getAppKey());
            // The platform entry is always present, with one decoded value when the platform
            // matches and another otherwise. Calling equals on the constant avoids a
            // NullPointerException when getPlatform returns null.
            if (decode(86, "1b534250").equals(option.getPlatform())) {
                map.put(decode(11, "1b03120a0d160200"), decode(59, "1b3e2f3d"));
            } else {
                map.put(decode(78, "1b46574f48534745"), decode(109, "186b796b"));
            }
            // Optional strings are added only when they are neither null nor empty, so the callee
            // sees them as absent, not blank.
            if (!TextUtils.isEmpty(option.getCustomUrl())) {
                map.put(decode(52, "083626273b22120a273e"), option.getCustomUrl());
            }
            if (!TextUtils.isEmpty(option.getDomain())) {
                map.put(decode(41, "0f363f31353a"), option.getDomain());
            }

            if (!TextUtils.isEmpty(option.getAppName())) {
                map.put(decode(25, "0a1c0d223c020105"), option.getAppName());
            }
            if (!TextUtils.isEmpty(option.getChannel())) {
                map.put(decode(43, "083436303f3436"), option.getChannel());
            }

            if (!TextUtils.isEmpty(option.getCollectLevel())) {
                map.put(decode(83, "084b44474e41506c744e54544e"), option.getCollectLevel());
            }

            // The numeric options treat 0 as not set and leave it out of the map.
            if (option.getHttpTimeOut() != 0) {
                map.put(decode(27, "03130f0b2024120b07353f150e"), option.getHttpTimeOut());
            }

            if (option.getBlackBoxMaxSize() != 0) {
                map.put(decode(111, "097576797372766c5c49776270616864"), option.getBlackBoxMaxSize());
            }

            if (option.getWaitTime() != 0) {
                map.put(decode(3, "1c011f0a3c3c0a131f"), option.getWaitTime());
            }
            // These two entries are put without checks, so a null value is stored as null.
            map.put(decode(109, "04667d647f78484b756b61"), option.getOptionsMask());
            map.put(decode(84, "085646475b427272485640524642"), option.getCustomMessage());
            // Product type 0 selects the first method name and any other value selects the second.
            // Both are looked up with (Context, Map) and a null target.
            if (option.getProductType() == 0) {
                ReflectUtil.invoke(cls, null, decode(118, "0265657f415c7f7e455d667f64637f"),
                        new Class[]{Context.class, Map.class}, application, map);
            } else {
                ReflectUtil.invoke(cls, null, decode(16, "020303192312163a1918233b0019020519"),
                        new Class[]{Context.class, Map.class}, application, map);
            }

        } catch (Throwable error) {
            // Catching Throwable sends Errors here as well.
            handleException(error);
        }
    }

    /**
     * Maps reflection failures to exceptions. ClassNotFoundException, IllegalAccessException and
     * NoSuchMethodException become an IllegalStateException with a fixed decoded message. An
     * InvocationTargetException whose cause is IllegalStateException or IllegalArgumentException
     * rethrows that cause; any other cause becomes a new IllegalStateException with the wrapper's
     * message. Every other Throwable, such as an Error, returns silently.
     */
    public static void handleException(Throwable error) {
        if (!(error instanceof ClassNotFoundException) && !(error instanceof IllegalAccessException) && !(error instanceof NoSuchMethodException)) {
            if (error instanceof InvocationTargetException) {
                Throwable cause = error.getCause();
                if (cause instanceof IllegalStateException) {
                    throw ((IllegalStateException) cause);
                } else if (cause instanceof IllegalArgumentException) {
                    throw ((IllegalArgumentException) cause);
                } else {
                    throw new IllegalStateException(error.getMessage());
                }
            }
        } else {
            throw new IllegalStateException(decode(88, "1f4a4b4a4b18084d5f53464a09014e475d55450905561f0148564c564b4505"));
        }
    }


}
