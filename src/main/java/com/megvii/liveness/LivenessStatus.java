/*
 * How a flow ended; dispatchResult stores it on the running LivenessFlow.
 */
package com.megvii.liveness;

public enum LivenessStatus {
    LIVENESS_FINISH, LIVENESS_FAILURE
}
