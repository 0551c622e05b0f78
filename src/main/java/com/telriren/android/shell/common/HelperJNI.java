/*
 * Turns hex strings back into text with a chained XOR, and sends calls to one native entry point,
 * loading the native library and retrying once if that call fails to link. Failures that remain
 * become JSON stored in ReportCache under SecurityStatus.LINK_ERROR, and the caller gets null.
 */
package com.telriren.android.shell.common;

import com.telriren.SecurityStatus;
import com.telriren.ReportCache;

import org.json.JSONObject;

public abstract class HelperJNI {
    public static String decode(String bufHex, int KEY) {
        try {
            int len = bufHex.length() / 2;
            char[] chars = bufHex.toCharArray();
            byte[] buf = new byte[len];
            for (int i = 0; i < len; i++) {
                // Two lowercase hex digits make one byte: for "1f", 1 shifted left by 4 is 0x10,
                // and OR 0xf gives 0x1f.
                int ch = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                buf[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2 + 1]) | ch);
            }
            byte key = (byte) (KEY ^ 0x1a);
            // Empty input throws here, which the catch below turns into an empty string.
            byte result = (byte) (buf[0] ^ 0x64);
            buf[0] = result;
            for (int i = 1; i < len; i++){
                // Each byte needs the one decoded before it, so decoding must run in order from
                // the start.
                result = (byte) (result ^ buf[i] ^ key);
                buf[i] = result;
            }
            return new String(buf, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static native Object n0(int flagNum, Object sth);

    /**
     * Only an UnsatisfiedLinkError leads to loading the library and retrying once.
     */
    public static Object invoke(int flagNum, Object sth) {
        try {
            return n0(flagNum, sth);
        } catch (Throwable e) {
            // On a link failure, load the native library and retry once
            if (e instanceof UnsatisfiedLinkError) {
                try {

                    System.loadLibrary(decode("100d0c0d0c1b0a1814010d", 17));

                    decode("0a766c64666a7f7b7479352b6e707a777c3d2a7f6f797f6f79", 99);
                    return n0(flagNum, sth);
                } catch (Throwable t) {
                    decode("0a342e2624283d39363b77692c3238353e7f7d3c333e", 33);
                    JSONObject jo = ReportCache.toJson(t);
                    ReportCache.put(SecurityStatus.LINK_ERROR, jo);
                }
            } else {
                decode("0a322820222e3b3f303d7169212720256a7c7c7820263b2839203b3c", 39);
                JSONObject jo = ReportCache.toJson(e);
                ReportCache.put(SecurityStatus.LINK_ERROR, jo);
            }
            return null;
        }
    }
}
