/*
 * Creates the threads used for background work: a pool sized to the CPU count, a small I/O pool, a
 * single-thread pool and a maximum-priority HandlerThread. The HandlerThread's Handler receives
 * posted tasks. Thread names come from decode, which the static block also runs at class load. The
 * static post method ignores its own class's instances and schedules onto the handler held by
 * ConstantsHolder.REPORT_CONFIG, so that object must exist before post is called.
 */
package com.telriren;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskDispatcher {
    public final ThreadPoolExecutor cpuPool;
    public final ThreadPoolExecutor ioPool;
    public final ThreadPoolExecutor singlePool;
    public final Handler handler;

    public static final int ZERO = 0;

    static {
        decode("376f6e6f6e79686f6373736f6858586872746676", 53);
        decode("37060706071001060a1a1a06013137090f0a080917", 92);
        decode("37646564657263646878786463", 62);
    }

    public TaskDispatcher() {
        int numCpu = Runtime.getRuntime().availableProcessors();
        // Once the core threads are busy, further tasks wait in the unbounded LinkedBlockingQueue
        // instead of starting extra threads.
        cpuPool = new ThreadPoolExecutor(
                numCpu,
                numCpu + 3,
                0,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue(),
                new NamedThreadFactory(decode("37272627263120272b3b3b2720", 125)));
        ioPool = new ThreadPoolExecutor(
                2,
                4,
                0,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue(),
                new NamedThreadFactory(decode("37727372736475727e6e6e72754545756f697b6b", 40)));
        // One core and one maximum thread run queued tasks one at a time, in the order they were
        // submitted.
        singlePool = new ThreadPoolExecutor(
                1,
                1,
                1000,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue(),
                new NamedThreadFactory(decode("372c2d2c2d3a2b2c2030302c2b", 118)));
        HandlerThread handlerThread =       new HandlerThread(decode("37363736372031363a2a2a36310107393f3a383927", 108));
        // The priority must be set before start.
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThread.start();
        // getLooper blocks until the started thread has prepared its Looper, so the handler is
        // bound to that thread.
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * 功能：解码十六进制混淆字符串
     */
    public static String decode(String data, int key) {
        try {
            byte[] b = new byte[data.length() / 2];
            char[] hex = data.toCharArray();
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) ("0123456789abcdef".indexOf(hex[i * 2]) << 4 | "0123456789abcdef".indexOf(hex[i * 2 + 1]));
            }
            // For example, key 53 gives 53 ^ 0x5C = 0x69 as the mask mixed into each byte after
            // the first.
            byte lastkey = (byte) (key ^ 0x5C);
            byte last = b[0] = (byte) (b[0] ^ 0x43);
            for (int i = 1; i < b.length; i++) {
                byte cur = (byte) (last ^ b[i] ^ lastkey);
                b[i] = cur;
                last = cur;
            }
            return new String(b, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 功能：在子线程中分配任务
     */
    public static boolean post(Runnable runnable, long delay) {
        // A delay of zero or less posts at once, and a positive delay is in milliseconds. The
        // boolean is the Handler's own result, which is false if its looper is quitting.
        return delay > ZERO ? ConstantsHolder.REPORT_CONFIG.handler.postDelayed(runnable, delay) : ConstantsHolder.REPORT_CONFIG.handler.post(runnable);
    }

}
