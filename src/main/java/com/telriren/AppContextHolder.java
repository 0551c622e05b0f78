/*
 * Keeps one process-wide application Context, either handed in through init or found by
 * reflection, using class and method names produced by decode. getContext returns the held value
 * and repeats the reflective lookup on every call until init has run, since nothing else sets
 * initialized. init stores the caller's application context only when none is held yet.
 */
package com.telriren;

import android.app.Application;
import android.content.Context;

public abstract class AppContextHolder {
    public static Context appContext;
    public static volatile boolean initialized = false;

    // Looks up the current application through reflection.
    public static synchronized Context findApplicationContext() {
        try {
            // The class and method names come from decode. Any reflection failure, including a
            // blank name, is swallowed and ends in the null return below.
            Class<?> cls = Class.forName(decode("5a1b1e020912195e5b05144a7b3603090b0b091939280e031011", 49));
            Object current = cls.getMethod(decode("583524233428391601343e3c3c3e2e0e1f39342726", 6)).invoke(null);
            Object application = cls.getMethod(decode("5c5b486c6859455c535b4c445f58", 124)).invoke(current);
            if (application != null) {
                // If the returned object is not an Application, the ClassCastException is caught
                // and null is returned.
                return ((Application) application).getApplicationContext();
            }
        } catch (Throwable unused) {
        }
        return null;
    }

    // Decodes a hex string whose bytes are chained with XOR against a key derived from i.
    public static String decode(String str, int i) {
        try {
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[length];
            for (int i2 = 0; i2 < length; i2++) {
                int i3 = i2 * 2;
                // Each pair of lowercase hex digits becomes one byte. An odd trailing character is
                // dropped. An empty string makes bArr[0] below throw, which yields "".
                bArr[i2] = (byte) ("0123456789abcdef".indexOf(charArray[i3]) << 4 | "0123456789abcdef".indexOf(charArray[i3 + 1]));
            }
            byte b = (byte) (i ^ 37);
            byte b2 = (byte) (bArr[0] ^ 59);
            bArr[0] = b2;
            for (int i4 = 1; i4 < length; i4++) {
                // Each byte is XORed with the previous decoded byte and with (i ^ 37). For i = 37
                // that key is 0, so only the chaining remains.
                b2 = (byte) (bArr[i4] ^ b2 ^ b);
                bArr[i4] = b2;
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static synchronized Context getContext() {
        Context context;
        synchronized (AppContextHolder.class) {
            if (!initialized) {
                // The lookup may store null here, overwriting any earlier value.
                appContext = findApplicationContext();
            }
            context = appContext;
        }
        return context;
    }

    public static void init(Context context) {
        if (appContext == null) {
            synchronized (AppContextHolder.class) {
                if (appContext == null) {
                    // A null context throws NullPointerException when nothing is held yet.
                    appContext = context.getApplicationContext();
                }
                // Set under the lock too, so getContext can't look up between the store and this.
                initialized = true;
            }
        }
        // Also runs when a context was already held, so later getContext calls stop the lookup.
        initialized = true;
    }
}
