/*
 * Static entry points that drive two protection back ends. One init method records mode 0 and sets
 * up the SecureBootstrap instance. The other records mode 1 and sets up the ProtectionChecker
 * singleton. Both store the context in AppContextHolder before initializing. The shared volatile
 * mode field later decides where getBlackbox reads its result. Methods that take a handler queue
 * it on the chosen instance, then either report a cached result or a coded failure, or schedule
 * background work through TaskDispatcher.
 */
package com.telriren.android.shell;

import android.content.Context;
import android.os.SystemClock;

import com.telriren.TaskDispatcher;
import com.telriren.SingletonHolder;
import com.telriren.ProtectionBootstrap;
import com.telriren.ProtectionChecker;
import com.telriren.SecureBootstrap;
import com.telriren.SecurityState;
import com.telriren.SecurityStatus;
import com.telriren.FlushTask;
import com.telriren.ProbeTask;
import com.telriren.ConfigCheckTask;
import com.telriren.InstanceHolder2;
import com.telriren.AppContextHolder;

import java.lang.reflect.InvocationHandler;
import java.util.Locale;
import java.util.Map;

public class FMAgent {

    /**
     * Stays -1 until an init method runs; 0 and 1 select which back end getBlackbox queries.
     */
    private static volatile int mode = -1;

    private static void initWithOptions(Context context, Map<String, Object> options) {
        mode = 0;
        AppContextHolder.init(context);
        SecureBootstrap bootstrap = InstanceHolder2.INSTANCE;
        bootstrap.init(options, 0);
    }

    private static void getDeviceInfo(InvocationHandler handler) {
        ProtectionChecker bootstrap = SingletonHolder.INSTANCE;
        if (handler == null) {
            return;
        }

        // The handler is queued before the checks below, so it is already queued whichever report
        // follows.
        bootstrap.callbacks.offer(handler);

        if (!ProtectionBootstrap.IS_FM_LITE) {
            bootstrap.report(ProtectionChecker.decode("626d75113f6d7a67672674096d75162e292966353679747f3e3c7d727f737b30",
                    108), 1001);
            return;
        }
        if (!bootstrap.initialized.get()) {
            bootstrap.report(ProtectionChecker.decode("620a1276580a1d00004113692110585b0e06100a001b1c531a531a1a003e2300013a2219001b1c00491a55140f4e531c06495f1a1d16535e1f101d141c57",
                    11), 1001);
            return;
        }

        // A cached result short-circuits this path: it is formatted into a report with code 1000
        // and no task is posted.
        String dsJson = bootstrap.getCachedResult();
        if (dsJson != null) {
            bootstrap.report(String.format(Locale.US,
                    ProtectionChecker.decode("700e2c2a3a2c7f693b2c31317022450b343b212921687c3d3f3f20243d3d3b2d7122297a",
                            58), dsJson), 1000);
            return;
        }

        // try to start the refresh task, with one retry if it could not be submitted
        boolean f = false;
        // compareAndSet lets only one caller submit a ConfigCheckTask while a request is pending;
        // a caller that finds it already pending just returns. If posting fails, the flag is
        // cleared so another attempt can claim it.
        if (bootstrap.requestPending.compareAndSet(false, true)) {
            long start = SystemClock.elapsedRealtime();
            if (TaskDispatcher.post(new ConfigCheckTask(bootstrap, start), 0L)) {
                f = true;
            } else {
                bootstrap.requestPending.set(false);
            }
        } else {
            f = true;
        }
        if (f == true) {
            return;
        }

        // Second attempt after a failed post. Only when this post also fails does control reach
        // the 1001 report below.
        if (bootstrap.requestPending.compareAndSet(false, true)) {
            long start = SystemClock.elapsedRealtime();
            if (!TaskDispatcher.post(new ConfigCheckTask(bootstrap, start), 0L)) {
                bootstrap.requestPending.set(false);
            } else {
                return;
            }
        } else {
            return;
        }

        bootstrap.report(ProtectionChecker.decode("622b3357792b3c2121603268292e24777921213a2a3d2d2a6f7a3b3439353d76",
                42), 1001);
    }

    private static void initSEWithOptions(Context context, Map<String, Object> options) {
        mode = 1;
        AppContextHolder.init(context);
        ProtectionChecker bootstrap = SingletonHolder.INSTANCE;
        bootstrap.init(options, 1);
    }

    private static String getBlackbox(Context context) {
        if (mode == 0) {
            SecureBootstrap bootstrap = InstanceHolder2.INSTANCE;
            return bootstrap.fetchResult();
        } else if (mode == 1) {
            ProtectionChecker bootstrap = SingletonHolder.INSTANCE;
            SecurityState session = bootstrap.securityState;
            // A null session or entry yields null, which falls through to the empty-string return.
            String blackbox = session != null && session.entry != null ? session.entry.name : null;
            if (blackbox != null) {
                return blackbox;
            }
        }
        // Reached when mode is still -1 because no init has run, or when mode 1 has no stored
        // name.
        return "";
    }

    private static void onEvent(InvocationHandler handler) {
        SecureBootstrap bootstrap = InstanceHolder2.INSTANCE;
        if (handler == null) {
            return;
        }
        // The failure status is recorded on the instance before the exception is thrown, so it is
        // kept even though the caller only sees the throw.
        if (!bootstrap.initialized.get()) {
            bootstrap.reportFailure(SecurityStatus.NOT_INITED);
            throw new IllegalStateException(SecureBootstrap.decode("5b2c191402065553121d105c5917170d332e0d0c372f140d16110d43521713190d0755571201263e1d1218393d07",
                    115));
        }
        if (!ProtectionBootstrap.IS_FM_LITE) {
            bootstrap.reportFailure(SecurityStatus.NOT_GAMELIB);
            throw new IllegalStateException(SecureBootstrap.decode("47173a31703a69287b72333c313d357c3864283d30262271773f39323c7f3a69287b723b313d717d2e67752634223c3b3a3d3570662f3a3b282c2163",
                    87));
        }
        // The handler is queued only after both checks pass, unlike in getDeviceInfo.
        bootstrap.callbacks.offer(handler);
        bootstrap.scheduleProbe(new ProbeTask(bootstrap, false), 0L);
        TaskDispatcher.post(new FlushTask(bootstrap), 0L);
        bootstrap.loadState.set(2);
    }

    /**
     * Unlike getBlackbox, this always reads from SecureBootstrap, whatever the mode.
     */
    private static String onEvent() {
        SecureBootstrap bootstrap = InstanceHolder2.INSTANCE;
        return bootstrap.fetchResult();
    }

    private static void setOnErrorCodeListener(InvocationHandler handler) {
        // A null handler is ignored, so any listener set earlier is kept.
        if (handler != null) {
            SecureBootstrap bootstrap = InstanceHolder2.INSTANCE;
            bootstrap.onErrorCodeListener = handler;
        }
    }
}
