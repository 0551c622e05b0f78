/*
 * Supplies the PackageInfo, with signatures requested through GET_SIGNATURES, for the package
 * named by PackageConstants.PACKAGE_NAME, read through the stored context's PackageManager. get
 * returns null on any exception, such as the package not being installed.
 */
package com.telriren;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageInfoLoader implements ValueProvider {

    // 存储待读取应用包信息的上下文
    public final Context context;

    // 初始化方法，用来传递待读取应用包信息的上下文
    public PackageInfoLoader(final Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        try {
            final PackageManager packageManager = this.context.getPackageManager();
            // 根据给定的包名和标志位，从系统获取指定应用程序的包信息
            final PackageInfo info = packageManager.getPackageInfo(
                    PackageConstants.PACKAGE_NAME,
                    PackageManager.GET_SIGNATURES
            );
            return info;
        } catch (final Exception e) {
            // 捕获并吞噬读取包信息过程中的异常，若出错则直接返回null
        }
        return null;
    }
}
