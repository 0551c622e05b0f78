package com.telriren;

import android.content.Context;

/**
 * 上下文值提供者：以持有的 Android {@link android.content.Context} 调用 DeviceInfo.collect，
 * 返回其结果。
 */
public final class ContextProvider implements Supplier {

    public final Context context;

    /**
     * @param context Android 上下文对象
     */
    public ContextProvider(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        // Each get() collects afresh from the held context, and nothing is cached between calls.
        return DeviceInfo.collect(context);
    }

}
