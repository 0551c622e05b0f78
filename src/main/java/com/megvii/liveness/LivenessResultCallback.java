/*
 * Gets a finished check's category and its LivenessResult holding the payload.
 */
package com.megvii.liveness;

public interface LivenessResultCallback {
    void onLivenessResult(String category, LivenessResult livenessResult);
}
