package com.telriren;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.telriren.android.shell.common.HelperJNI;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Supplier whose get() returns up to three values fetched through HelperJNI as a JSON object
 * string, or the exception message on failure. Its static methods read the device values that
 * the collectors hand to the report; each packs its values with combine.
 */
public final class DeviceInfo implements Supplier {

    public static DeviceInfo create() {
        return new DeviceInfo();
    }

    /** Packs values, in order, into one JSON array; a null value stays null. */
    public static JSONArray combine(Object... values) {
        JSONArray array = new JSONArray();
        for (Object value : values) {
            array.put(value == null ? JSONObject.NULL : value);
        }
        return array;
    }

    /** The build: maker, model, device, release and API level. */
    public static JSONArray collect() {
        return combine(Build.MANUFACTURER, Build.MODEL, Build.DEVICE, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    }

    /** The screen: width and height in pixels, and density. */
    public static JSONArray collect(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return combine(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
    }

    /** The active network: its type and whether it is metered. */
    public static JSONArray collect(Context context, ConnectivityManager manager) {
        return combine(NetworkTypeHelper.getNetworkType(context), manager != null && manager.isActiveNetworkMetered());
    }

    /** The network state: Wi-Fi on, network type, operator and SIM state. */
    public static JSONArray create(Context context, WifiManager wifiManager, ConnectivityManager connectivityManager,
                                   TelephonyManager telephonyManager) {
        return combine(wifiManager != null && wifiManager.isWifiEnabled(), NetworkTypeHelper.getNetworkType(context),
                telephonyManager == null ? null : telephonyManager.getNetworkOperatorName(),
                telephonyManager == null ? null : telephonyManager.getSimState());
    }

    /** The app: package, version name and first install time. */
    public static JSONArray create(Context context) {
        long installed = 0;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception ignored) {
        }
        return combine(context.getPackageName(), VersionNameReader.getVersionName(context), installed);
    }

    /** The device's Android id. */
    public static String getDeviceInfo(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The locale and time zone. */
    public static JSONArray getInfo(Context context) {
        return combine(Locale.getDefault().toLanguageTag(), TimeZone.getDefault().getID());
    }

    /** The installed packages. */
    public static JSONArray getBundleArrayList(Context context) {
        JSONArray names = new JSONArray();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.put(info.packageName);
        }
        return names;
    }

    /** The battery: level and whether it is plugged in. */
    public static JSONArray getContextService(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return combine(null, null);
        }
        return combine(battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1), battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
    }

    /** Whether USB debugging is on. */
    public static int resolveContextValue(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
    }

    /** The HTTP user agent of the runtime. */
    public static String getStringService() {
        return System.getProperty("http.agent");
    }

    /** The kernel version and the time since boot. */
    public static JSONArray getSystemInfo() {
        return combine(System.getProperty("os.version"), SystemClock.elapsedRealtime());
    }

    /** The processors and the memory the app may use. */
    public static JSONArray load() {
        Runtime runtime = Runtime.getRuntime();
        return combine(runtime.availableProcessors(), runtime.maxMemory());
    }

    /** The names of the running processes. */
    public static JSONArray queryRunningProcesses(ActivityManager activityManager) {
        JSONArray names = new JSONArray();
        if (activityManager != null && activityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
                names.put(process.processName);
            }
        }
        return names;
    }

    /** The system properties named by keys, read through the native layer. */
    public static JSONArray resolve(Object[] keys) {
        JSONArray values = new JSONArray();
        for (Object key : keys) {
            Object value = HelperJNI.invoke(52, new Object[]{key});
            values.put(value == null ? JSONObject.NULL : value);
        }
        return values;
    }

    /** Whether the app is debuggable and the SDK runs in debug mode, as 1 or 0. */
    public static JSONArray getBooleanized(Context context, SdkConfig config) {
        return combine(DebugEnvChecker.isDebuggable(context) ? 1 : 0, config.debugMode ? 1 : 0);
    }

    @Override
    public final Object get() {
        try {
            JSONObject json = new JSONObject();
            String[] keys = new String[]{
                StringTable.decodeString("4f411c1555504c475c57", 86),
                StringTable.decodeString("4f530e0f4c4044", 68),
                StringTable.decodeString("4f603d226574747f7779", 119)
            };
            String[] names = new String[]{
                StringTable.decodeString("5d", 29),
                StringTable.decodeString("5e", 47),
                StringTable.decodeString("5f", 101)
            };

            // The bound 3 matches the length of both arrays; keys[i] pairs with names[i] by index.
            for (int i = 0; i < 3; i++) {
                String val = (String) HelperJNI.invoke(52, new Object[]{keys[i]});
                // Null or empty values are left out, so the JSON can have zero to three fields.
                if (val != null && !TextUtils.isEmpty(val)) {
                    json.put(names[i], val);
                }
            }
            return json.toString();
        } catch (Exception e) {
            // Callers get either JSON text or the message text, which may be null.
            return e.getMessage();
        }
    }
}
