/*
 * Host callback given a device-info result with its token, status and flags.
 */
package com.telriren.mobrisk;

public interface TDDeviceInfoCallback {
    void onResult(String info, String token, String debugMode, int ttl, TDDeviceAPIStatus status, String flags);
}
