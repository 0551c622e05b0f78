package com.telriren;

import android.net.ConnectivityManager;

/**
 * 网络信息提供者类，实现ValueProvider接口
 * 用于获取当前活动的网络信息
 */
public final class NetworkInfoProvider implements ValueProvider {
    /** 连接管理器实例 */
    public final ConnectivityManager manager;
    
    /**
     * 创建网络信息提供者实例
     * @param manager 连接管理器，用于获取网络信息
     */
    public NetworkInfoProvider(ConnectivityManager manager) {
        this.manager = manager;
    }
    
    /**
     * 获取当前活动的网络信息
     * @return 返回当前活动的网络信息对象，如果没有活动网络则返回null
     */
    @Override
    public Object get() {
        // The value is read on each call rather than stored, and reading it requires the
        // ACCESS_NETWORK_STATE permission.
        return manager.getActiveNetworkInfo();
    }
}
