/*
 * Sets the flow to LIVENESS_FINISH, then hands the result's payload to ResultDispatcher with the
 * flow's result callback and callback extra, with null between them.
 */
package com.megvii.liveness;

public class LivenessFinishListener implements LivenessResultCallback {
    public final LivenessFlow flow;

    public LivenessFinishListener(LivenessFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onLivenessResult(String category, LivenessResult livenessResult) {
        this.flow.setState(LivenessStatus.LIVENESS_FINISH);
        ResultDispatcher.dispatch(this.flow.resultCallback, livenessResult.data.payload, null, this.flow.callbackExtra);
    }
}
