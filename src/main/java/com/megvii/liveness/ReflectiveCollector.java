package com.megvii.liveness;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Drives DataCollection.Collector through reflection. Every failure is swallowed, so a missing or
 * incompatible collector turns each call into a no-op.
 */
public class ReflectiveCollector {
    public Context context;
    public Method initMethod;
    public Method startCollectingMethod;
    public Method stopCollectingMethod;
    public Method getCollectedDataMethod;
    public Method clearCollectedDataMethod;
    public Method setFaceRectMethod;
    public Method setCurStepMethod;
    public Object target;

    public ReflectiveCollector(Context context2) {
        // The lookups run in order. The first one that fails leaves its field and all later fields
        // null, and the wrappers skip null methods.
        try {
            this.context = context2;
            // The receiver is the Class object itself. Method.invoke ignores the receiver only for
            // static methods, so calls on instance methods throw here and are silently caught.
            this.target = DataCollection.Collector.class;
            this.initMethod = DataCollection.Collector.class.getMethod("init", new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE, Integer.TYPE});
            this.startCollectingMethod = DataCollection.Collector.class.getMethod("startCollecting", new Class[]{Context.class});
            this.stopCollectingMethod = DataCollection.Collector.class.getMethod("stopCollecting", new Class[]{Context.class});
            this.getCollectedDataMethod = DataCollection.Collector.class.getMethod("getCollectedData", new Class[]{Context.class});
            this.clearCollectedDataMethod = DataCollection.Collector.class.getMethod("clearCollectedData", new Class[]{Context.class});
            this.setFaceRectMethod = DataCollection.Collector.class.getMethod("setFaceRect", new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE});
            this.setCurStepMethod = DataCollection.Collector.class.getMethod("setCurStep", new Class[]{Context.class, Integer.TYPE});
        } catch (Throwable th) {
        }
    }

    public void init(boolean z, boolean z2, int i) {
        try {
            if (this.initMethod != null) {
                // The arguments must match the looked-up signature order: Context, boolean,
                // boolean, int.
                this.initMethod.invoke(this.target, new Object[]{this.context, Boolean.valueOf(z), Boolean.valueOf(z2), Integer.valueOf(i)});
            }
        } catch (Throwable th) {
        }
    }

    public void startCollecting() {
        try {
            if (this.startCollectingMethod != null) {
                this.startCollectingMethod.invoke(this.target, new Object[]{this.context});
            }
        } catch (Throwable th) {
        }
    }

    public void stopCollecting() {
        try {
            if (this.stopCollectingMethod != null) {
                this.stopCollectingMethod.invoke(this.target, new Object[]{this.context});
            }
        } catch (Throwable th) {
        }
    }

    public void clearCollectedData() {
        try {
            if (this.clearCollectedDataMethod != null) {
                this.clearCollectedDataMethod.invoke(this.target, new Object[]{this.context});
            }
        } catch (Throwable th) {
        }
    }
}
