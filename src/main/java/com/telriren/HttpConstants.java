/*
 * Header values for JSON replies and binary bodies; AbstractRequest sends CONTENT_TYPE by default.
 */
package com.telriren;

public abstract class HttpConstants {
    public static final String ACCEPT = "application/json";
    public static final String CONTENT_TYPE = "application/octet-stream";
}
