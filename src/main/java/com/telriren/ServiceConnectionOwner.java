/*
 * Hands each newly connected service binder to a ServiceBindingTask that runs on the owner's
 * thread pool. The pool is created on the first connection, and disconnection is ignored.
 */
package com.telriren;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ServiceConnectionOwner implements ServiceConnection {
    public final CheckerHost serviceBinder;

    public ServiceConnectionOwner(CheckerHost binder) {
        this.serviceBinder = binder;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        CheckerHost owner = this.serviceBinder;
        ServiceBindingTask task = new ServiceBindingTask(this, componentName, binder);
        // The pool is created once, sized to the number of available processors, and reused for
        // later connections.
        if (owner.threadPool == null) {
            owner.threadPool = new ScheduledThreadPoolExecutor(Runtime.getRuntime().availableProcessors());
        }
        owner.threadPool.submit(task);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
