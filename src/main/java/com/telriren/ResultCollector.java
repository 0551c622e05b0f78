/*
 * Records a finished task's result in the scheduler's shared payload builder while holding a
 * class-wide lock. Each result becomes a TextConfig stamped with the milliseconds elapsed since
 * the scheduler's lastRunTime. Entries with a subtitle go to the front of the list and set
 * preferAlt; other entries are appended. If querying the task throws, the stack trace text is
 * recorded instead, so failures still appear in the payload.
 */
package com.telriren;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ResultCollector {
    public final RiskTaskScheduler scheduler;

    public ResultCollector(RiskTaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public final void collect(ExecutableTask task) {
        // The timestamp is taken before acquiring the lock, so time spent waiting is not counted
        // in the elapsed value.
        long now = System.currentTimeMillis();
        // Locking on RiskTaskScheduler.class serializes concurrent collect calls, all of which
        // mutate the same entries list and preferAlt flag.
        synchronized (RiskTaskScheduler.class) {
            try {
                // Short-circuiting means getOutput runs only when isAvailable is false. A task
                // that is unavailable and has no output is dropped.
                if (task.isAvailable() || task.getOutput() != null) {
                    TextConfig entry = new TextConfig(task, now - scheduler.lastRunTime);
                    InfoPayloadBuilder payloadBuilder = scheduler.payloadBuilder;
                    // An entry is skipped when it has no subtitle and both its message and its
                    // text are empty.
                    if (entry.subtitle != null || (!TextUtils.isEmpty(entry.message)) || (!TextUtils.isEmpty(entry.text))) {
                        if (entry.subtitle == null) {
                            payloadBuilder.entries.add(entry);
                        } else {
                            payloadBuilder.entries.add(0, entry);
                        }
                        // Because of the OR-assignment, the flag stays true once any subtitled
                        // entry has been added.
                        payloadBuilder.preferAlt |= entry.subtitle != null;
                    }
                }
            } catch (Exception e) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                pw.flush();
                String message = sw.toString();
                // With lastRunTime at 1000 and now at 1250, the error entry stores an elapsed
                // value of 250.
                TextConfig entry = new TextConfig(message, now - scheduler.lastRunTime);
                InfoPayloadBuilder payloadBuilder = scheduler.payloadBuilder;
                if (entry.subtitle != null || (!TextUtils.isEmpty(entry.message)) || (!TextUtils.isEmpty(entry.text))) {
                    if (entry.subtitle == null) {
                        payloadBuilder.entries.add(entry);
                    } else {
                        payloadBuilder.entries.add(0, entry);
                    }
                    payloadBuilder.preferAlt |= entry.subtitle != null;
                }
            }
        }
    }
}
