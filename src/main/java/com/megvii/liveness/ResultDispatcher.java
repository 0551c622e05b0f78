package com.megvii.liveness;

import android.util.Base64;

import com.telriren.mobrisk.TDRiskLivenessCallback;

public abstract class ResultDispatcher {
    /**
     * Without error info the host gets the payload, Base64-encoded; with it, an error carrying
     * the extra text, the error info and the payload's length.
     */
    public static void dispatch(TDRiskLivenessCallback callback, byte[] payload, String errorInfo, String extra) {
        if (callback == null) {
            return;
        }
        if (errorInfo == null) {
            callback.onSuccess(Base64.encodeToString(payload, Base64.NO_WRAP));
        } else {
            callback.onError(extra, errorInfo, String.valueOf(payload.length));
        }
    }
}
