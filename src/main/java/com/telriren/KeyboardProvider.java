/*
 * Supplier returning the keyboard type from the Context's current resource Configuration, read
 * fresh on each get call.
 */
package com.telriren;

import android.content.Context;

public final class KeyboardProvider
        implements Supplier {

    public final Context context;

    public KeyboardProvider(Context context) {
        this.context = context;
    }

    /**
     * Static factory with the same effect as calling the constructor.
     */
    public static KeyboardProvider create(Context context) {
        return new KeyboardProvider(context);
    }

    @Override
    public final Object get() {
        Context context = this.context;
        // 提供 Resources 的键盘类型
        return context.getResources().getConfiguration().keyboard;
    }
}
