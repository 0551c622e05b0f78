/*
 * Binds to a service described by a subclass-built intent and reports bind failures to a result
 * collector. execute stores the given thread pool, asks createIntent for the intent and binds with
 * BIND_AUTO_CREATE through a ServiceConnectionOwner built around this host. A successful bind
 * reports nothing here. A bind that returns false, or that throws (including an exception from
 * createIntent), hands this host to the collector straight away when one is set.
 */
package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class CheckerHost extends ConnectionManagerBase {

    public static final int reservedFlag = 0;

    // 用于存储传入的线程池
    public ThreadPoolExecutor threadPool = null;

    public CheckerHost(
            final Context context,
            final ResultCollector collector
    ) {
        super(context, collector);
    }

    public abstract Intent createIntent();

    @Override
    public final void execute(final ThreadPoolExecutor threadPool) {
        // Stored before binding is attempted, so the field is set even when the bind then fails.
        this.threadPool = threadPool;
        try {
            final Intent intent = this.createIntent();
            // 绑定服务失败时通知结果收集器
            if (!this.context.bindService(
                    intent,
                    new ServiceConnectionOwner(this),
                    Context.BIND_AUTO_CREATE
            )) {
                // Called only when bindService returns false, not when it throws.
                prepare();
                // Copied to a local so the null check and the call use the same reference.
                final ResultCollector collector = this.collector;
                if (collector != null) {
                    collector.collect(this);
                }
            }
        } catch (Throwable e) {
            // A bind that throws is reported like one that returns false.
            final ResultCollector collector = this.collector;
            if (collector != null) {
                collector.collect(this);
            }
        }
    }

    /**
     * Abstract hook for a connected service's IBinder; nothing in this class calls it.
     */
    public abstract void onBinderConnected(final IBinder service);

    public static void prepare() {
        // Any Exception raised inside is caught and printed rather than passed on to execute.
        try {
            char[] bts = "117b5a4952474b080e414c4d464b5a504b4c030b4a4548444c".toCharArray();
            byte[] bts2 = new byte[bts.length / 2];
            for (int i = 0, j = 0, l = bts.length; i < l; i++, j++) {
                 int h = "0123456789abcdef".indexOf(bts[i]) << 4;
                 i++;
                 h |= "0123456789abcdef".indexOf(bts[i]);
                 bts2[j] = (byte) h;
            }
            long seed = 0x4d;
            long nextIn;
            long temp;
            temp = bts2[0];
            temp ^= 0x42;
            bts2[0] = (byte) temp;
            for (int i = 1, l = bts2.length; i < l; i++) {
                 nextIn = bts2[i];
                 temp ^= nextIn;
                 temp ^= seed;
                 bts2[i] = (byte) temp;
            }
            new String(bts2, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
