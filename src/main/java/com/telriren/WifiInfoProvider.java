package com.telriren;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Returns one formatted record of Wi-Fi values read through a loaded module. With Wi-Fi off, or if
 * the module fails to load, every string field stays "".
 */
public final class WifiInfoProvider
        implements Supplier {
    public final Context context;
    public final WifiManager wifiManager;

    public WifiInfoProvider(Context context, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
    }

    @Override
    public final Object get() {
        Context context = this.context;
        WifiManager wifiManager = this.wifiManager;
        String infoValue = "";
        Integer zero = 0;
        RemoteConfig invoker;
        String managerValue;
        String secondInfoValue;
        // Wi-Fi state is checked first, so the module is only loaded while Wi-Fi is enabled.
        // wifiManager must not be null.
        if (wifiManager.isWifiEnabled()
                && (invoker = (ReflectClassImpl) ModuleRegistry.find(StringTable.decodeString("5f353b7a633f3e3f3e29383f3323233f38797636332f243f347360273636393e313078706739717167392f7139712f2f71672f7171173128", 53))) != null) {
            String[] keys = SettingsProbe.keys;
            WifiInfo wifiInfo = (WifiInfo) SettingsProbe.probe(keys, keys[0], new WifiInfoSupplier(context, wifiManager));
            // Without a WifiInfo, both info-derived fields stay "", but the manager value is still
            // read.
            if (wifiInfo != null) {
                infoValue = (String) invoker.invoke(ReflectClassImpl.decode("6405", 15), context, wifiInfo);
                secondInfoValue = (String) invoker.invoke(ReflectClassImpl.decode("6402", 9), context, wifiInfo);
            } else {
                secondInfoValue = "";
            }
            managerValue = (String) invoker.invoke(ReflectClassImpl.decode("6434", 61), context, wifiManager);
        } else {
            infoValue = "";
            secondInfoValue = "";
            managerValue = "";
        }
        // Argument positions are fixed: info value, two zeros, second info value, manager value.
        // Reordering them changes the output.
        return DeviceInfo.combine("", infoValue, zero, zero, secondInfoValue, managerValue);
    }
}
