package com.telriren;

import android.content.ComponentName;
import android.os.IBinder;

public final class ServiceBindingTask implements Runnable {
    public final ServiceConnectionOwner owner;
    public final IBinder binder;

    public ServiceBindingTask(ServiceConnectionOwner owner, ComponentName componentName, IBinder binder) {
        this.owner = owner;
        this.binder = binder;
    }

    @Override
    public void run() {
        // Catching Throwable, including Errors, keeps a bind failure from killing the thread; when
        // a collector exists, it receives the manager.
        try {
            owner.serviceBinder.onBinderConnected(binder);
        } catch (Throwable exception) {
            ConnectionManagerBase manager = owner.serviceBinder;
            ResultCollector collector = manager.collector;
            if (collector != null) {
                collector.collect(manager);
            }
        }
    }
}
