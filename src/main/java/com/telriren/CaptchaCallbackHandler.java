/*
 * Dynamic-proxy handler that forwards calls made on a proxy to a TDRiskCaptchaCallback. Method
 * names are compared with strings that decode rebuilds on every call, so no name appears as plain
 * text. Three names are answered from the proxy itself before the callback is checked. The other
 * three reach the callback, and two of them, success and failure, also clear the shared
 * RiskSdkBridge.captchaInProgress flag.
 */
package com.telriren;

import com.telriren.mobrisk.TDRiskCaptchaCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class CaptchaCallbackHandler implements InvocationHandler {
    public final TDRiskCaptchaCallback callback;

    public CaptchaCallbackHandler(TDRiskCaptchaCallback callback) {
        this.callback = callback;
    }

    /**
     * 十六进制字符串解码为 UTF-8 字符串
     * 算法逻辑：
     * 1. 解析 2位1字节
     * 2. 使用 114 (0x72) 为第一个字符解码
     * 3. 后续字符loop解码：上一字符新值(prev) ^ 当前字符 ^ 偏移量钥(key)
     *
     * @param offset 偏移量（动态传参）
     * @param hex    十六进制字符串
     */
    public static String decode(int offset, String hex) {
        // An empty hex makes bytes[0] throw, which is caught so the method returns an empty
        // string; an odd trailing character is dropped by the integer division.
        try {
            int length = hex.length() / 2;
            char[] hexChars = hex.toCharArray();
            byte[] bytes = new byte[length];

            // 1. 解析
            for (int i = 0; i < length; i++) {
                int index = i * 2;
                // 简单的 hex to byte 转换
                int high = "0123456789abcdef".indexOf(hexChars[index]);
                int low = "0123456789abcdef".indexOf(hexChars[index + 1]);
                bytes[i] = (byte) ((high << 4) | low);
            }

            // 2. 计算解码钥
            // key 由传入的 offset 决定
            byte key = (byte) (offset ^ 0x40);

            // 3. 第一个字符使用固定钥
            byte prev = (byte) (0x72 ^ bytes[0]);
            bytes[0] = prev;

            // 4. 循环解码后续字符：上一字符新值 ^ 当前字符 ^ 钥
            for (int i = 1; i < length; i++) {
                byte op = bytes[i]; // 当前字符
                // Each byte is XORed with the previous decoded byte, so decoding must run strictly
                // left to right; e.g. hex "7300" with offset 0x40 gives key 0, first byte
                // 0x72^0x73=0x01, second 0x01^0x00^0=0x01.
                int decode = prev ^ op ^ key;
                prev = (byte) decode; // 更新prev
                bytes[i] = prev;
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        // This branch and the next two never touch the callback: they return the proxy class's
        // string form, its class hash code, or an identity check.
        if (decode(0x7, "065c7b60415c404e").equals(method.getName())) {
            return proxy.getClass().toString();
        } else if (decode(0x74, "1a3d262f1f183f35").equals(method.getName())) {
            return proxy.getClass().hashCode();
        } else if (decode(0x5e, "170a1a0a1301").equals(method.getName())) {
            // True only when the first argument is the very same proxy object; a null args array
            // gives false.
            return args != null && proxy == args[0];
        }

        // With no callback, every callback-bound call is ignored and returns null.
        if (callback == null) {
            return null;
        }

        if (decode(0x4f, "1d0e33380b0a12").equals(method.getName())) {
            callback.onReady();
        } else if (decode(0x3e, "1d7f4358687e78687e").equals(method.getName()) && args.length == 1) {
            callback.onSuccess(String.valueOf(args[0]));
            // Only the success and failure paths clear the shared in-progress flag; the ready path
            // leaves it as it was.
            RiskSdkBridge.captchaInProgress = false;
        } else if (decode(0x65, "1d240d022d202c24").equals(method.getName()) && args.length == 2) {
            callback.onFailed(((Integer) args[0]), String.valueOf(args[1]));
            RiskSdkBridge.captchaInProgress = false;
        }

        return null;
    }
}
