/*
 * Reads the blackbox once, then polls the shared callbacks queue until it is empty. Each handler
 * is removed as it is served, so it runs at most once per flush.
 */
package com.telriren;

import java.lang.reflect.InvocationHandler;

/**
 * Hands the current blackbox to each queued event handler as [eventKey, blackbox].
 */
public final class FlushTask implements Runnable {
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
                // A throwing handler is ignored, so the handlers after it still run.
                handler.invoke(null, null, new Object[]{EventInvocationHandler.key(), blackbox});
            } catch (Throwable ignored) {
            }
            handler = bootstrap.callbacks.poll();
        }
    }
}
