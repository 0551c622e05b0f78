package com.telriren;

import java.lang.reflect.InvocationHandler;

/**
 * Hands the current blackbox to each queued event handler as [eventKey, blackbox].
 */
public final class FlushTask implements Runnable {
    /** The event handlers' key: the name of the host callback's method. */
    public static final String EVENT_KEY = "onEvent";

    public final SecureBootstrap bootstrap;

    public FlushTask(SecureBootstrap bootstrap) {
        this.bootstrap = bootstrap;
    }

    @Override
    public final void run() {
        String blackbox = bootstrap.fetchResult();
        InvocationHandler handler = bootstrap.callbacks.poll();
        while (handler != null) {
            try {
                handler.invoke(null, null, new Object[]{EVENT_KEY, blackbox});
            } catch (Throwable ignored) {
            }
            handler = bootstrap.callbacks.poll();
        }
    }
}
