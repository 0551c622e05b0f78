package com.telriren.mobrisk;

/**
 * The outcome of a device-info request: a code and its message.
 */
public class TDDeviceAPIStatus {
    public final int code;
    public final String message;

    public TDDeviceAPIStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
