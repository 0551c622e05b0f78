package com.megvii.liveness;

public abstract class ApiKeyConfig {
    /** When set, the engine gets its default key instead of the caller's. */
    public static boolean useDefaultApiKey = false;
}
