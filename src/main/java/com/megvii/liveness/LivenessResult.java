package com.megvii.liveness;

/**
 * What a finished liveness check hands on: its data, the encoded result.
 */
public class LivenessResult {
    public final Data data;

    public LivenessResult(byte[] payload) {
        this.data = new Data(payload);
    }

    public static class Data {
        public final byte[] payload;

        public Data(byte[] payload) {
            this.payload = payload;
        }
    }
}
