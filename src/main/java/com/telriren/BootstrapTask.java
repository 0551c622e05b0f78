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
        ProbeTask.bootstrap(bootstrap, bootstrap.pending);
    }
}
