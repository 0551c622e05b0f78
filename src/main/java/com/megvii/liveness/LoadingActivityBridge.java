/*
 * Connects loading-screen events to the activity's network client, which is cast to
 * LivenessNetworkClient. Raw data goes to that client's sync callback, and action requests go out
 * through its sendRequest.
 */
package com.megvii.liveness;

import com.face.csg.lv5.sdk.loading.LoadingActivity;
import com.megvii.lv5.sdk.listener.MegLiveDataSyncCallback;

public class LoadingActivityBridge implements LoadingEventListener {
    public final LoadingActivity activity;

    public LoadingActivityBridge(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMegliveData(byte[] data) {
        MegLiveDataSyncCallback syncCallback = ((LivenessNetworkClient) this.activity.networkClient).dataSyncCallback;
        // The sync callback is optional; without one the data is dropped.
        if (syncCallback != null) {
            syncCallback.onGetMegliveData(data);
        }
    }

    @Override
    public void requestAction(final String key, final int type, String params, final ActionResponseListener listener) {
        int httpMethod = -1;
        // Only types 1 and 2 map to a method; any other type sends -1.
        switch (type) {
            case 1:
                httpMethod = 1;
                break;
            case 2:
                httpMethod = 2;
                break;
        }
        ((LivenessNetworkClient) this.activity.networkClient).sendRequest(this.activity.requestKey, httpMethod, params, new ResponseCallback() {
            @Override
            public void onResponse(int code, String responseBody) {
                // The listener gets the request type back instead of the response code.
                listener.onResponse(type, responseBody);
            }
        });
    }
}
