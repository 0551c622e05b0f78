package com.telriren;

import java.io.Closeable;

public abstract class IoUtils {
    /**
     * 安全关闭可关闭对象，忽略任何异常
     */
    public static void closeQuietly(Closeable stream) {
        // Passing null is allowed and does nothing.
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception exception) {
                // 忽略关闭异常
            }
        }
    }
}
