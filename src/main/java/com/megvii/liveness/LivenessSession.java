package com.megvii.liveness;

/**
 * A detector session that can be stopped from outside, such as on a timeout.
 */
public class LivenessSession {
    public final LivenessDetector detector;

    public LivenessSession(LivenessDetector detector) {
        this.detector = detector;
    }

    public void stop() {
        detector.release();
    }

    /** The engine's last detection result, as JSON. */
    public String getErrorInfo() {
        return detector.getDetectResultJson();
    }
}
