package com.telriren;

/**
 * Called once the awaited condition, such as a usable network, is met.
 */
public interface Callback {
    void onResult();
}
