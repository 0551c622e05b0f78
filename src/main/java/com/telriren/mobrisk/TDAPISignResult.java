package com.telriren.mobrisk;

/**
 * A signing result: its id, code and text.
 */
public class TDAPISignResult {
    public final String id;
    public final int code;
    public final String text;

    public TDAPISignResult(String id, int code, String text) {
        this.id = id;
        this.code = code;
        this.text = text;
    }
}
