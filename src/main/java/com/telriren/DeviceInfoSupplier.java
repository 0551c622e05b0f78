/*
 * Provides two Supplier adapters that defer gathering device information to DeviceInfo. One calls
 * DeviceInfo.collect with no inputs. The other passes the context and three system managers
 * captured at construction to DeviceInfo.create. Callers can then obtain the result lazily through
 * the common Supplier interface.
 */
package com.telriren;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public final class DeviceInfoSupplier implements Supplier {

    @Override
    public final Object get() {
        return DeviceInfo.collect();
    }
}

final class NetworkStateProvider implements Supplier {

    // 存储上下文与系统管理器实例
    public final Context context;
    /**
     * The managers are stored as given without null checks, so any handling of an absent manager
     * is left to DeviceInfo.create.
     */
    public final WifiManager wifiManager;
    public final ConnectivityManager connectivityManager;
    public final TelephonyManager telephonyManager;

    public NetworkStateProvider(
            final Context context,
            final WifiManager wifiManager,
            final ConnectivityManager connectivityManager,
            final TelephonyManager telephonyManager
    ) {
        this.context = context;
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final Object get() {
        return DeviceInfo.create(
                this.context,
                this.wifiManager,
                this.connectivityManager,
                this.telephonyManager
        );
    }
}
