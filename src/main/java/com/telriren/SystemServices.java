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

/**
 * Holds system service handles and request parameters; the static getters read the fields
 * directly.
 */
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
   * Same scheme as EglHelper.decode, with 107 and 63 as the constants.
   */
  public static String decode(String str, int i) {
    try {
      int length = str.length() / 2;
      char[] charArray = str.toCharArray();
      byte[] bArr = new byte[length];
      for (int i2 = 0; i2 < length; i2++) {
        int i3 = i2 * 2;
        bArr[i2] = (byte) ((
        byte) (("0123456789abcdef".indexOf(charArray[i3]) << 4) | "0123456789abcdef"
            .indexOf(charArray[i3 + 1])));
      }
      byte b = (byte) (i ^ 107);
      byte b2 = (byte) (bArr[0] ^ 63);
      bArr[0] = b2;
      for (int i4 = 1; i4 < length; i4++) {
        byte b3 = (byte) ((b2 ^ bArr[i4]) ^ b);
        bArr[i4] = b3;
        b2 = b3;
      }
      return new String(bArr, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

    public final byte[] fetch(boolean z, boolean z2, int[] iArr) {
        byte[] bs;
        // Locking on the class serializes module setup and the native call across all instances.
        synchronized (SystemServices.class) {
            try {
                // A setup failure, including a null requestParams, is reported but the native call
                // still runs.
                FieldReporter.report(this.moduleFactory, z, this.requestParams.flags);
            } catch (Throwable th) {
                ReportCache.put(SecurityStatus.logTag, ReportCache.toJson(th));
            }
            decode("59575d4465664f45010d5e0d", 47);
            bs = (byte[]) HelperJNI.invoke(12, new Object[]{z, z2, iArr});
            if (bs == null) {
                return null;
            }
            // With z false the caller gets URL-safe Base64 without padding or line breaks; with z
            // true, the raw bytes.
            if (!z) {
                return Base64.encode(bs, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
            }
        }
        return bs;
    }

    public final String fetchText() {
        try {
            // Asks for the Base64 form, and returns null when nothing comes back or anything
            // throws.
            byte[] fetch = fetch(false, true, null);
            if (fetch != null) {
                return new String(fetch, decode("6a06156c12", 108));
            }
        } catch (Throwable th) {
            JSONObject report = ReportCache.toJson(th);
            ReportCache.put(SecurityStatus.logTag, report);
        }
        return null;
    }
}
