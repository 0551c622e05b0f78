package com.telriren;

/**
 * Build flags of the SDK. This is the lite build, which serves events and device info.
 */
public abstract class ProtectionBootstrap {
    public static final boolean IS_FM_LITE = true;
}
