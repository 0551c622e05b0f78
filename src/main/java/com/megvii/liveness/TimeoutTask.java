package com.megvii.liveness;

import java.util.TimerTask;

/**
 * On timeout, reads the session's error info, stops the session, then reports LIVENESS_FAILURE
 * with that error info and a zero-length payload.
 */
public class TimeoutTask extends TimerTask {
    public final LivenessSession session;

    public TimeoutTask(LivenessSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        String errorInfo = this.session.getErrorInfo();
        this.session.stop();
        LivenessSdk.Holder.INSTANCE.dispatchResult(LivenessStatus.LIVENESS_FAILURE, errorInfo, "".getBytes(), null, null);
    }
}
