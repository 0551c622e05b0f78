package com.megvii.lv5.sdk.listener;

/**
 * Stand-in for the vendor's data-sync listener, which can't be had.
 */
public interface MegLiveDataSyncCallback {
    void onGetMegliveData(byte[] data);
}
