package com.telriren;

public interface RemoteConfigService {
    /**
     * Callers must handle ClassLoadFailure when the remote fetch fails.
     */
    RemoteConfig getConfig() throws ClassLoadFailure;

}
