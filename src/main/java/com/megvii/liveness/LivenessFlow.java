package com.megvii.liveness;

import com.telriren.mobrisk.TDRiskLivenessCallback;

/**
 * One liveness check as the host started it: its state, the host's callback and the extra text
 * the host wants back with the result.
 */
public class LivenessFlow {
    public volatile LivenessStatus state;
    public final TDRiskLivenessCallback resultCallback;
    public final String callbackExtra;

    public LivenessFlow(TDRiskLivenessCallback resultCallback, String callbackExtra) {
        this.resultCallback = resultCallback;
        this.callbackExtra = callbackExtra;
    }

    public void setState(LivenessStatus state) {
        this.state = state;
    }
}
