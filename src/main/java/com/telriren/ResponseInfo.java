package com.telriren;

/**
 * The app key a request is signed for.
 */
public final class ResponseInfo {
    public final String code;

    public ResponseInfo(String code) {
        this.code = code;
    }
}
