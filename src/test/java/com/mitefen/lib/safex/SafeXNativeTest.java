/*
 * Checks SafeXNative.isPortUsing against a loopback socket the test opens and then closes.
 */
package com.mitefen.lib.safex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeXNativeTest {

    @Test
    public void portIsInUseOnlyWhileSomethingListens() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; once the socket closes, that same port must
        // read as unused.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = server.getLocalPort();
            assertTrue(SafeXNative.isPortUsing("127.0.0.1", port));
        }
        assertFalse(SafeXNative.isPortUsing("127.0.0.1", port));
    }
}
