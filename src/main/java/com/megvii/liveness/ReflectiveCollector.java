/*
 * Wraps DataCollection.Collector methods found by reflection, so that collection can be
 * initialized, started, stopped and cleared without hard failures. The constructor looks each
 * method up once. Every wrapper invokes its method with the stored context only when the lookup
 * succeeded, and discards any exception.
 */
package com.megvii.liveness;

import android.content.Context;

import java.lang.reflect.Method;

public class ReflectiveCollector {
    public Context context;
    public Method initMethod;
    public Method startCollectingMethod;
    public Method stopCollectingMethod;
    public Method getCollectedDataMethod;
    public Method clearCollectedDataMethod;
    public Method setFaceRectMethod;
    public Method setCurStepMethod;
    /**
     * Holds the Class object itself; Method.invoke ignores the receiver for static methods.
     */
    public Object target;

    public ReflectiveCollector(Context context) {
        try {
            this.context = context;
            this.target = DataCollection.Collector.class;
            // Lookups run in order, so the first one that throws leaves its own field and every
            // later Method field null.
            this.initMethod = DataCollection.Collector.class.getMethod("init", Context.class, boolean.class, boolean.class, int.class);
            this.startCollectingMethod = DataCollection.Collector.class.getMethod("startCollecting", Context.class);
            this.stopCollectingMethod = DataCollection.Collector.class.getMethod("stopCollecting", Context.class);
            this.getCollectedDataMethod = DataCollection.Collector.class.getMethod("getCollectedData", Context.class);
            this.clearCollectedDataMethod = DataCollection.Collector.class.getMethod("clearCollectedData", Context.class);
            this.setFaceRectMethod = DataCollection.Collector.class.getMethod("setFaceRect", Context.class, int.class, int.class, int.class, int.class);
            this.setCurStepMethod = DataCollection.Collector.class.getMethod("setCurStep", Context.class, int.class);
        } catch (Throwable th) {
        }
    }

    public void init(boolean enable, boolean debug, int mode) {
        try {
            // A null method means the lookup failed, and the call then does nothing.
            if (this.initMethod != null) {
                this.initMethod.invoke(this.target, this.context, enable, debug, mode);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Like init, the wrappers below differ only in the method they call, and each passes just the
     * context.
     */
    public void startCollecting() {
        try {
            if (this.startCollectingMethod != null) {
                this.startCollectingMethod.invoke(this.target, this.context);
            }
        } catch (Throwable th) {
        }
    }

    public void stopCollecting() {
        try {
            if (this.stopCollectingMethod != null) {
                this.stopCollectingMethod.invoke(this.target, this.context);
            }
        } catch (Throwable th) {
        }
    }

    public void clearCollectedData() {
        try {
            if (this.clearCollectedDataMethod != null) {
                this.clearCollectedDataMethod.invoke(this.target, this.context);
            }
        } catch (Throwable th) {
        }
    }
}
