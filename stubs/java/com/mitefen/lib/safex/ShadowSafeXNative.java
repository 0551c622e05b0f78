package com.mitefen.lib.safex;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library safexEx, which can't be had: the Robolectric host uses this
 * shadow in place of SafeXNative's native methods and its loadLibrary call.
 */
@Implements(SafeXNative.class)
public class ShadowSafeXNative {

    @Implementation
    protected static void __staticInitializer__() {
    }

    /** A port is in use when a connection to it is accepted. */
    @Implementation
    protected static boolean isPortUsing(String host, int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 1000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The key check always refuses: no key is returned as valid. */
    @Implementation
    protected static List<String> checkDynamKeys(List<String> keys) {
        return new ArrayList<>();
    }
}
