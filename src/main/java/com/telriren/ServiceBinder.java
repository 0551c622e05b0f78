package com.telriren;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Waits for the device to come online: bind registers an EventReceiver for connectivity changes
 * that calls back once and unregisters itself.
 */
public abstract class ServiceBinder {
    public static void bind(Context context, Callback callback) {
        context.registerReceiver(new EventReceiver(callback), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
