/*
 * Host callback given an error code with its message.
 */
package com.telriren.mobrisk;

public interface TDErrorCodeCallback {
    void onResult(int code, String message);
}
