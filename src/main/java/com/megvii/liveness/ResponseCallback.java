/*
 * Gets sendRequest's answer: the HTTP status, or -1 with the exception message.
 */
package com.megvii.liveness;

public interface ResponseCallback {
    void onResponse(int code, String responseBody);
}
