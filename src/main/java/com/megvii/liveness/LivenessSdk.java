package com.megvii.liveness;

import android.content.Context;

/**
 * The liveness part's state: its context, the running flow and whether it has finished.
 */
public class LivenessSdk {
    public static volatile boolean finished;

    public Context context;
    public LivenessFlow flow;

    public static class Holder {
        public static final LivenessSdk INSTANCE = new LivenessSdk();
    }

    public static LivenessSdk getInstance() {
        return Holder.INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    /** Ends the running flow with the given status and hands the result to its host callback. */
    public void dispatchResult(LivenessStatus status, String errorInfo, byte[] payload, String category, LivenessResult result) {
        finished = true;
        LivenessFlow current = flow;
        if (current != null) {
            current.setState(status);
            ResultDispatcher.dispatch(current.resultCallback, payload, errorInfo, current.callbackExtra);
        }
    }
}
