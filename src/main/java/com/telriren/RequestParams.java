package com.telriren;

/**
 * Which guarded methods a RemoteConfig may call: firstFlag allows one, secondFlag two others.
 */
public final class RequestParams {
    public boolean firstFlag;
    public boolean secondFlag;
}
