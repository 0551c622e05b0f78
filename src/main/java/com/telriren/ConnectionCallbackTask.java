package com.telriren;

/**
 * Runs a task on the scheduler's executor.
 */
public final class ConnectionCallbackTask implements Runnable {
    public final RiskTaskScheduler scheduler;
    public final ExecutableTask task;

    public ConnectionCallbackTask(RiskTaskScheduler scheduler, ExecutableTask task) {
        this.scheduler = scheduler;
        this.task = task;
    }


    @Override
    public final void run() {
        // The executor is read when the task runs, not when it is constructed.
        this.task.execute(this.scheduler.executor);
    }
}
