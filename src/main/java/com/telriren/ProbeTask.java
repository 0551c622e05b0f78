package com.telriren;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one more bootstrap, then releases the dispatching claim and wakes whoever waits for the
 * result. rescheduled tells whether the probe was scheduled again after an earlier one.
 */
public final class ProbeTask implements Runnable {
    public final SecureBootstrap bootstrap;
    public final boolean rescheduled;

    public ProbeTask(SecureBootstrap bootstrap, boolean rescheduled) {
        this.bootstrap = bootstrap;
        this.rescheduled = rescheduled;
    }

    @Override
    public final void run() {
        bootstrap(bootstrap, bootstrap.dispatching);
    }

    /** Runs a bootstrap, recording a failure, then releases claim and opens the ready latch. */
    static void bootstrap(SecureBootstrap bootstrap, AtomicBoolean claim) {
        try {
            bootstrap.runBootstrap();
        } catch (Throwable t) {
            ReportCache.put(SecurityStatus.COLLECT_ERROR, ReportCache.toJson(t));
        } finally {
            claim.set(false);
            bootstrap.readyLatch.countDown();
        }
    }
}
