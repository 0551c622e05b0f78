package com.telriren;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands the binder of a bound service to the thread that waits for it; a connection without a
 * binder hands nothing, so the wait ends at its timeout.
 */
public final class ServiceWaiter implements ServiceConnection {
    public static final long TIMEOUT_SECONDS = 5;

    public boolean bound;
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service != null) {
            binderQueue.offer(service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
