package com.telriren;

public interface RemoteConfigService {
    /**
     * Callers must handle RemoteConfigException when the remote fetch fails.
     */
    RemoteConfig getConfig() throws RemoteConfigException;

}
