/*
 * Holds Android service handles, a context, request parameters and a ModuleFactory2, with static
 * accessors for four of these fields. fetch holds a lock on the class while it does two things.
 * First it calls FieldReporter.report with the module factory and requestParams.flags. Then it
 * calls HelperJNI.invoke with 12 and the caller's arguments, and returns raw bytes or URL-safe
 * Base64. fetchText calls fetch with raw false and silent true and makes a String. Failures are
 * recorded in ReportCache under SecurityStatus.logTag.
 */
package com.telriren;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.WindowManager;

import com.telriren.android.shell.common.HelperJNI;

import org.json.JSONObject;

public final class SystemServices {
    public ActivityManager activityManager;
    public ConnectivityManager connectivityManager;
    public Context context;
    public final ModuleFactory2 moduleFactory = new ModuleFactory2();
    public SdkConfig requestParams;
    public TelephonyManager telephonyManager;
    public WifiManager wifiManager;
    public WindowManager windowManager;

    public static ActivityManager getActivityManager(SystemServices systemServices) {
        return systemServices.activityManager;
    }

    public static Context getContext(SystemServices systemServices) {
        return systemServices.context;
    }

    public static SdkConfig getRequestParams(SystemServices systemServices) {
        return systemServices.requestParams;
    }

    public static ModuleFactory2 getModuleFactory(SystemServices systemServices) {
        return systemServices.moduleFactory;
    }

  /**
   * Uses the same hex-and-chained-XOR scheme as the other decode helpers, with 107 as the seed
   * mask and 63 as the first-byte mask; any exception yields "".
   */
  public static String decode(String encoded, int seed) {
    try {
      int length = encoded.length() / 2;
      char[] chars = encoded.toCharArray();
      byte[] bytes = new byte[length];
      for (int j = 0; j < length; j++) {
        int pos = j * 2;
        bytes[j] = (byte) (("0123456789abcdef".indexOf(chars[pos]) << 4) | "0123456789abcdef"
            .indexOf(chars[pos + 1]));
      }
      byte key = (byte) (seed ^ 107);
      byte prev = (byte) (bytes[0] ^ 63);
      bytes[0] = prev;
      for (int j = 1; j < length; j++) {
        byte current = (byte) ((prev ^ bytes[j]) ^ key);
        bytes[j] = current;
        prev = current;
      }
      return new String(bytes, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

    public final byte[] fetch(boolean raw, boolean silent, int[] extraKey) {
        byte[] bs;
        // Locking on the class object serializes fetch across all instances, so reporting and the
        // native call never overlap between threads.
        synchronized (SystemServices.class) {
            try {
                // Any Throwable here, including a null requestParams, is only recorded, and the
                // native call still runs afterwards.
                FieldReporter.report(this.moduleFactory, raw, this.requestParams.flags);
            } catch (Throwable th) {
                ReportCache.put(SecurityStatus.logTag, ReportCache.toJson(th));
            }
            decode("59575d4465664f45010d5e0d", 47);
            bs = (byte[]) HelperJNI.invoke(12, new Object[]{raw, silent, extraKey});
            // A null native result is returned as null in both modes, without encoding.
            if (bs == null) {
                return null;
            }
            // With raw false the caller gets URL-safe Base64 without padding or line breaks; with
            // raw true, the raw bytes.
            if (!raw) {
                return Base64.encode(bs, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
            }
        }
        return bs;
    }

    public final String fetchText() {
        try {
            byte[] bytes = fetch(false, true, null);
            if (bytes != null) {
                // The bytes are the Base64 text from fetch, read with the charset name from
                // decode; any Throwable is recorded and the method returns null.
                return new String(bytes, decode("6a06156c12", 108));
            }
        } catch (Throwable th) {
            JSONObject report = ReportCache.toJson(th);
            ReportCache.put(SecurityStatus.logTag, report);
        }
        return null;
    }
}
