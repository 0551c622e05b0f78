package com.telriren;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared start-up of both agents: init copies the host's options into sdkConfig (each option
 * named as a public SdkConfig field), then onLoad applies the getResult() gate.
 */
public abstract class BootstrapModule {
    /** The device-information collector behind every report. */
    public static final SystemServices INSTANCE = new SystemServices();

    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final AtomicBoolean started = new AtomicBoolean(false);
    public final AtomicBoolean fetching = new AtomicBoolean(false);
    public final AtomicBoolean pending = new AtomicBoolean(false);
    public final AtomicBoolean dispatching = new AtomicBoolean(false);
    public final AtomicBoolean waitingFlag = new AtomicBoolean(false);
    public final AtomicBoolean busy = new AtomicBoolean(false);
    public final ConcurrentLinkedQueue<InvocationHandler> callbacks = new ConcurrentLinkedQueue<>();
    public volatile InvocationHandler onErrorCodeListener;
    public final SdkConfig sdkConfig = new SdkConfig();
    /** Counted down twice by InitTask: after its first group of collectors and at its end. */
    public final CountDownLatch collected = new CountDownLatch(2);

    /** Returns null when the SDK may run, else the reason it may not. */
    public abstract Object getResult();

    public boolean isReady() {
        return initialized.get();
    }

    /** Runs once; a second call is ignored. */
    public final void init(Map options, int mode) {
        if (!started.compareAndSet(false, true)) {
            return;
        }
        if (options != null) {
            for (Field field : SdkConfig.class.getFields()) {
                if (options.containsKey(field.getName())) {
                    try {
                        field.set(sdkConfig, options.get(field.getName()));
                    } catch (Throwable t) {
                        ReportCache.put(SecurityStatus.TAG, ReportCache.toJson(t));
                    }
                }
            }
        }
        sdkConfig.mode = mode;
        sdkConfig.appId = SdkConfig.resolveValue(sdkConfig.appId, mode, sdkConfig.region);
        Context context = AppContextHolder.getContext();
        synchronized (INSTANCE) {
            INSTANCE.context = context;
            INSTANCE.requestParams = sdkConfig;
            INSTANCE.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            INSTANCE.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            INSTANCE.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            INSTANCE.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        // The identifier services are asked in the background, and so are the device values; the
        // gate waits at most timeoutMs for those to be collected.
        RiskTaskScheduler.getInstance().init(context);
        ConstantsHolder.REPORT_CONFIG.ioPool.execute(new InitTask(INSTANCE, sdkConfig.appKey, sdkConfig.extra, collected));
        try {
            collected.await(sdkConfig.timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }
        fetching.set(true);
        busy.set(true);
        onLoad(options, mode);
    }

    /** Applies the gate: true and initialized when getResult() gives null. */
    public boolean onLoad(Map options, int mode) {
        Object failure = getResult();
        if (failure == null) {
            initialized.set(true);
            return true;
        }
        reportFailure(failure instanceof SecurityStatus ? (SecurityStatus) failure : SecurityStatus.FAILED);
        return false;
    }

    /** Records the status and hands [key, code, message] to the error-code listener. */
    public final void reportFailure(SecurityStatus status) {
        ReportCache.put(status, status.message);
        InvocationHandler listener = onErrorCodeListener;
        if (listener != null) {
            try {
                listener.invoke(null, null, new Object[]{CallbackInvocationHandler.key(), status.code, status.message});
            } catch (Throwable ignored) {
            }
        }
    }
}
