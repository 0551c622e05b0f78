/*
 * Runs a fixed list of ten tasks, one at a time, on a single-thread executor owned by a lazily
 * created shared instance. init resets the payload builder and start time and gives every task one
 * shared ResultCollector bound to this scheduler. It wraps each task in a ConnectionCallbackTask,
 * also bound to this scheduler, before queuing it.
 */
package com.telriren;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RiskTaskScheduler {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a partly constructed instance.
     */
    public static volatile RiskTaskScheduler instance = null;

    public final ThreadPoolExecutor executor;
    public long lastRunTime;
    public InfoPayloadBuilder payloadBuilder;
    static {
        // The decoded result is discarded, so this block only runs the decoding once when the
        // class loads. Unlike the other decoders, the key and the length of 6 bytes are fixed.
        try {
            char[] hexChars = "2f021b19160f".toCharArray();
            byte[] bytes = new byte[6];
            for (int i = 0; i < 6; i++) {
                int pos = i * 2;
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(hexChars[pos]) << 4) | "0123456789abcdef".indexOf(hexChars[pos + 1])));
            }
            byte keyByte = (byte) 28;
            byte prev = (byte) (bytes[0] ^ 120);
            bytes[0] = prev;
            for (int i = 1; i < 6; i++) {
                byte b = bytes[i];
                prev = (byte) ((prev ^ b) ^ keyByte);
                bytes[i] = prev;
            }
            new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RiskTaskScheduler() {
        // With one core and maximum thread and an unbounded queue, tasks run strictly in
        // submission order, one at a time. Capacity never causes a rejection; only a shutdown
        // executor rejects.
        this.executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
    }

    public static RiskTaskScheduler getInstance() {
        if (instance == null) {
            synchronized (RiskTaskScheduler.class) {
                // This is checked again under the lock, so two threads racing past the first check
                // still create only one instance.
                if (instance == null) {
                    instance = new RiskTaskScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces payloadBuilder and queues all ten tasks again. A repeated call adds
     * a second full round behind the first.
     */
    public final void init(Context context) {
        this.payloadBuilder = new InfoPayloadBuilder();
        // This marks the start time of the round being queued.
        this.lastRunTime = System.currentTimeMillis();
        // One collector is shared by all ten tasks of this round.
        ResultCollector collector = new ResultCollector(this);
        ExecutableTask[] tasks = new ExecutableTask[]{
                new DeviceIdProvider(context, collector),
                new ServiceIdentifierClient(context, collector),
                new RemoteSignatureClient(context, collector),
                new ContentProviderIdentifierClient(context, collector),
                new ServiceClient(context, collector),
                new RemoteServiceConnection(context, collector),
                new RemotePackageClient(context, collector),
                new KeyguardInfoProvider(context, collector),
                new RemoteServiceClient(context, collector),
                new ServiceConnector(context, collector),
        };
        ExecutableTask task = null;
        // Tasks after a failed submission are never queued.
        int i = 0;
        // Submit every task; stop at the first submission that fails.
        while (i < tasks.length) {
            try {
                task = tasks[i];
                ConnectionCallbackTask callbackTask = new ConnectionCallbackTask(this, task);
                // submit throws RejectedExecutionException once the executor is shut down, and
                // that ends the loop.
                executor.submit(callbackTask);
                i++;
            } catch (Exception e) {
                break;
            }
        }
    }

}
