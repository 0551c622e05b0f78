package com.telriren;

import com.telriren.mobrisk.TDErrorCodeCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class CallbackInvocationHandler implements InvocationHandler {
    public final TDErrorCodeCallback callback;

    public CallbackInvocationHandler(TDErrorCodeCallback tDErrorCodeCallback) {
        this.callback = tDErrorCodeCallback;
    }

    /**
     * Always returns null, so the proxied methods must return void or an object type.
     */
    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object obj, Method method, Object[] objArr) {
        // Calls with any other argument count are ignored.
        if (objArr != null && objArr.length == 3) {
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
            // Only forwards calls whose first argument matches the decoded key.
            if (str.equals(objArr[0]) && this.callback != null) {
                // The second argument must be an Integer, else ClassCastException; a null third
                // argument arrives as "null".
                this.callback.onResult(((Integer) objArr[1]).intValue(), String.valueOf(objArr[2]));
            }
        }
        return null;
    }
}
