/*
 * Engine-side hooks: takes raw liveness data, and asks for server actions answered through
 * ActionResponseListener.
 */
package com.megvii.liveness;

public interface LoadingEventListener {
    void onMegliveData(byte[] data);

    void requestAction(String key, int type, String params, ActionResponseListener listener);
}
