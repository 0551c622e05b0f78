package com.face.csg.lv5.sdk.loading;

/**
 * Stand-in for the vendor's loading screen, which can't be had: only what the bridge reads, the
 * network client it was given and the key of its request.
 */
public class LoadingActivity {
    public Object networkClient;
    public String requestKey;
}
