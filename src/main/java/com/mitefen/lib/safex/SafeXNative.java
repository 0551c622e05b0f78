/*
 * Exposes two native checks from the safexEx library, which the static block loads when the class
 * first initializes.
 */
package com.mitefen.lib.safex;

import java.util.List;

public abstract class SafeXNative {

    static {
        System.loadLibrary("safexEx");
    }

    public static native boolean isPortUsing(String host, int port);

    public static native List<String> checkDynamKeys(List<String> keys);
}
