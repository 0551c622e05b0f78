/*
 * Host callback for a captcha: ready, a success token, or a failure.
 */
package com.telriren.mobrisk;

public interface TDRiskCaptchaCallback {
    void onReady();

    void onSuccess(String token);

    void onFailed(int code, String message);
}
