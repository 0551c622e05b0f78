/*
 * Host callback given the blackbox string of an event.
 */
package com.telriren.mobrisk;

public interface TDRiskCallback {
    void onEvent(String blackbox);
}
