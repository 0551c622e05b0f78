/*
 * Lets a dynamic proxy deliver events to a TDRiskCallback. A proxied call with exactly two
 * arguments, whose first equals the name from key, passes its second as text to onEvent. Every
 * call returns null.
 */
package com.telriren;

import com.telriren.mobrisk.TDRiskCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class EventInvocationHandler implements InvocationHandler {
    public final TDRiskCallback callback;

    public EventInvocationHandler(TDRiskCallback callback) {
        this.callback = callback;
    }

    /**
     * The event name that invoke forwards; "" on failure.
     */
    public static String key() {
        // The name is rebuilt on every call from fourteen hex characters: the first byte is XORed
        // with 0x6c, and each later one with the previous result and 58.
        String eventName;
        // Decodes the expected event name from its XOR-chained hex form.
        try {
            char[] array = "033b1109293120".toCharArray();
            byte[] outbuf = new byte[7];
            for (int i = 0; i < 7; i++) {
                int index = i * 2;
                outbuf[i] = (byte) (("0123456789abcdef".indexOf(array[index]) << 4) | "0123456789abcdef".indexOf(array[index + 1]));
            }
            byte decode_mask_byte = (byte) 58;
            byte b = (byte) (outbuf[0] ^ 0x6c);
            outbuf[0] = b;
            for (int i = 1; i < 7; i++) {
                b = (byte) (b ^ outbuf[i] ^ decode_mask_byte);
                outbuf[i] = b;
            }
            eventName = new String(outbuf, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            eventName = "";
        }
        return eventName;
    }

    @Override  // java.lang.reflect.InvocationHandler
    public final Object invoke(Object proxy, Method method, Object[] args) {
        if (args != null && args.length == 2) {
            String eventName = key();
            // If decoding fails key returns "", so only an empty-string first argument would then
            // match.
            if (eventName.equals(args[0])) {
                TDRiskCallback callback = this.callback;
                if (callback != null) {
                    // String.valueOf sends the text "null" when the second argument is null.
                    callback.onEvent(String.valueOf(args[1]));
                }
            }
        }
        return null;
    }
}
