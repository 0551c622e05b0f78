/*
 * Callback for requestAction: gets the reply's type and its body.
 */
package com.megvii.liveness;

public interface ActionResponseListener {
    void onResponse(int type, String responseBody);
}
