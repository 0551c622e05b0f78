package com.telriren;

/**
 * The server's reply: a status (the action to take), a detail such as the request id, and data.
 */
public final class ApiResponse {
    public final String status;
    public final String detail;
    public final Object data;

    public ApiResponse(String status, String detail, Object data) {
        this.status = status;
        this.detail = detail;
        this.data = data;
    }
}
