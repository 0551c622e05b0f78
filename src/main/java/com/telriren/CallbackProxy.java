/*
 * Forwards one reflective call to a TDDeviceInfoCallback. invoke accepts only calls with eight
 * arguments and decodes a fixed expected event name. When the first argument equals that name, it
 * unpacks the rest of the arguments into onResult, with arguments six and seven wrapped in a
 * TDDeviceAPIStatus. Every path returns null, so the proxied method's return value carries
 * nothing.
 */
package com.telriren;

import com.telriren.mobrisk.TDDeviceAPIStatus;
import com.telriren.mobrisk.TDDeviceInfoCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class CallbackProxy implements InvocationHandler {
    public final TDDeviceInfoCallback callback;
    public CallbackProxy(TDDeviceInfoCallback cb) {
        callback = cb;
    }
    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        // The indexing below reads slots 0 through 7, so a null array or any other length is
        // dropped before it is touched.
        if (args == null || args.length != 8) {
            return null;
        }
        String s;
        // Decodes the expected event name from its hex-encoded, XOR-chained form
        try {
            char[] hex = "5465585372627d7c".toCharArray();
            byte[] b = new byte[8];
            for (int i = 0; i < 8; i++) {
                b[i] = (byte) ("0123456789abcdef".indexOf(hex[i * 2]) << 4 | "0123456789abcdef".indexOf(hex[i * 2 + 1]));
            }
            // The first byte uses its own fixed mask; each later byte is XORed with the decoded
            // byte before it and the constant 100.
            byte last = b[0] = (byte) (b[0] ^ 0x3B);
            for (int i = 1; i < 8; i++) {
                byte cur = (byte) (last ^ b[i] ^ 100);
                b[i] = cur;
                last = cur;
            }
            s = new String(b, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        if (s.equals(args[0]) && callback != null) {
            // String.valueOf turns a null argument into the text "null" instead of failing, so
            // only the two Integer casts can reject a wrongly typed argument.
            TDDeviceAPIStatus s1 = new TDDeviceAPIStatus((Integer) args[6], String.valueOf(args[7]));
            callback.onResult(String.valueOf(args[1]), String.valueOf(args[2]),
                    String.valueOf(args[3]), (Integer) args[4], s1,
                    String.valueOf(args[5]));
        }
        return null;
    }
}
