package com.telriren;

import android.telephony.TelephonyManager;

public final class TelephonyPhoneCount implements ValueProvider {
    public final TelephonyManager telephonyManager;

    public TelephonyPhoneCount(TelephonyManager manager) {
        this.telephonyManager = manager;
    }

    @Override
    public final Object get() {
        // The int is autoboxed to Integer for the Object return type.
        return this.telephonyManager.getPhoneCount();
    }
}
