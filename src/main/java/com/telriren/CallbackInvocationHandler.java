/*
 * Two InvocationHandlers route dynamic-proxy calls to callback objects. CallbackInvocationHandler
 * forwards a three-argument call to onResult only when the first argument equals the string built
 * by key(). LivenessCallbackHandler handles three method names itself, returning the proxy class's
 * string, its class hash code, or an identity test against the first argument. It forwards one-
 * and three-argument calls to onSuccess and onError. Method names are matched against strings
 * decoded again on each call.
 */
package com.telriren;

import com.telriren.mobrisk.TDErrorCodeCallback;
import com.telriren.mobrisk.TDRiskLivenessCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class CallbackInvocationHandler implements InvocationHandler {
    public final TDErrorCodeCallback callback;

    public CallbackInvocationHandler(TDErrorCodeCallback tDErrorCodeCallback) {
        this.callback = tDErrorCodeCallback;
    }

    /**
     * The first argument that invoke forwards, decoded from its hex literal; "" on failure.
     */
    public static String key() {
        // Same hex-pair parsing as elsewhere. The first byte is XORed with 41, and each later byte
        // with the previous decoded byte and 22. Any exception leaves the result "".
        String str = "";
        try {
            char[] charArray = "46172a2100100f0e".toCharArray();
            byte[] bArr = new byte[8];
            for (int i = 0; i < 8; i++) {
                int i2 = i * 2;
                bArr[i] = (byte) ("0123456789abcdef".indexOf(charArray[i2]) << 4 | "0123456789abcdef".indexOf(charArray[i2 + 1]));
            }
            byte b = (byte) 22;
            byte b2 = (byte) (bArr[0] ^ 41);
            bArr[0] = b2;
            for (int i3 = 1; i3 < 8; i3++) {
                b2 = (byte) (bArr[i3] ^ b2 ^ b);
                bArr[i3] = b2;
            }
            str = new String(bArr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object proxy, Method method, Object[] args) {
        // Calls with null args or any other argument count are ignored, whatever the method.
        if (args != null && args.length == 3) {
            String key = key();
            // Only forwards calls whose first argument matches the decoded key.
            if (key.equals(args[0]) && this.callback != null) {
                // A non-Integer second argument throws ClassCastException, which the proxy passes
                // on to its caller. A null third argument arrives as "null".
                this.callback.onResult(((Integer) args[1]).intValue(), String.valueOf(args[2]));
            }
        }
        return null;
    }
}

final class LivenessCallbackHandler implements InvocationHandler {
    public final TDRiskLivenessCallback callback;

    public LivenessCallbackHandler(TDRiskLivenessCallback callback) {
        this.callback = callback;
    }

    // Decodes a hex string whose bytes are XOR-chained with a key derived from keyIdentifier
    public static String decode(int keyIdentifier, String hex) {
        try {
            byte[] hexBytes = new byte[hex.length() / 2];
            char[] chars = hex.toCharArray();
            for (int i = 0; i < hexBytes.length; i++) {
                int index = i * 2;
                hexBytes[i] = (byte) (("0123456789abcdef".indexOf(chars[index]) << 4) | "0123456789abcdef".indexOf(chars[index + 1]));
            }
            // The parameter order is (key, hex), the reverse of the other decoders. The key is
            // keyIdentifier ^ 57 and the first byte is XORed with 64.
            byte key = (byte) (keyIdentifier ^ 57);
            hexBytes[0] = (byte) (hexBytes[0] ^ 64);
            for (int i = 1; i < hexBytes.length; i++) {
                hexBytes[i] = (byte) (hexBytes[i - 1] ^ hexBytes[i] ^ key);
            }
            return new String(hexBytes, "UTF-8");
        } catch (Exception e) {

            e.printStackTrace();

        }
        return "";
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals(decode(27, "34391e052439252b"))) {
            return proxy.getClass().toString();
        }
        if (method.getName().equals(decode(120, "2848535a6a6d4a40"))) {
            return Integer.valueOf(proxy.getClass().hashCode());
        }
        if (method.getName().equals(decode(68, "256979697062"))) {
            // This uses reference identity, not equals, so only the proxy itself compares true.
            if (args == null || proxy != args[0]) {
                return Boolean.valueOf(false);
            }
            return Boolean.valueOf(true);
        }
        if (this.callback != null) {
            // Both forwarding branches run only with a non-null callback. If a name matches while
            // args is null, args.length throws NullPointerException.
            if (method.getName().equals(decode(100, "2f5c607b4b5d5b4b5d")) && args.length == 1) {

                this.callback.onSuccess(String.valueOf(args[0]));

            } else if (method.getName().equals(decode(79, "2f775d41766b6b")) && args.length == 3) {

                this.callback.onError(String.valueOf(args[0]), String.valueOf(args[1]), String.valueOf(args[2]));

            }
        }
        // Returning null only suits interface methods that return void or a reference type. For a
        // primitive return type, the proxy throws NullPointerException.
        return null;
    }
}
