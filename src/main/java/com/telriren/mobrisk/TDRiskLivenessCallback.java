/*
 * Host callback for a liveness check: a result, or a code, message and detail.
 */
package com.telriren.mobrisk;

public interface TDRiskLivenessCallback {
    void onSuccess(String result);

    void onError(String code, String message, String detail);
}
