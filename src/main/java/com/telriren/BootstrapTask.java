package com.telriren;

/**
 * Runs the first bootstrap after a successful load, then releases the pending claim and wakes
 * whoever waits for the result.
 */
public final class BootstrapTask implements Runnable {
    public final SecureBootstrap bootstrap;

    public BootstrapTask(SecureBootstrap bootstrap) {
        this.bootstrap = bootstrap;
    }

    @Override
    public final void run() {
        try {
            bootstrap.runBootstrap();
        } catch (Throwable t) {
            ReportCache.put(SecurityStatus.COLLECT_ERROR, ReportCache.toJson(t));
        } finally {
            bootstrap.pending.set(false);
            bootstrap.readyLatch.countDown();
        }
    }
}
