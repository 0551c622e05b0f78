/*
 * Static helper that asks ModuleRegistry for one config by a decoded key. If that config is an
 * EncodedConfig, it invokes a decoded method name on it with a Context and a String and returns
 * the result as a boolean. Its decoder uses its own constants, so strings encoded for the other
 * decode methods do not carry over. A missing entry, a non-Boolean result or any exception all
 * yield false.
 */
package com.telriren;

import android.content.Context;

@SuppressWarnings("WeakerAccess")
public abstract class PluginUtils {

    /**
     * 十六进制字符串解码为 UTF-8 字符串
     * 算法逻辑：
     * 1. 解析 2位1字节
     * 2. 使用 12 (0x0c) 为第一个字符解码
     * 3. 后续字符loop解码：上一字符新值(prev) ^ 当前字符 ^ 偏移量钥(key)
     *
     * @param hex    十六进制字符串
     * @param offset 偏移量（动态传参）
     */
    public static String decode(String hex, int offset) {
        // The first byte is XORed with 0x0c and the chain key is offset ^ 0x1b; an empty or broken
        // input is printed and gives an empty string.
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
            byte key = (byte) (offset ^ 0x1b);

            // 3. 第一个字符使用固定钥
            byte prev = (byte) (0xc ^ bytes[0]);
            bytes[0] = prev;

            // 4. 循环解码后续字符：上一字符新值 ^ 当前字符 ^ 钥
            for (int i = 1; i < length; i++) {
                byte op = bytes[i]; // 当前字符
                // Example: hex "0d00" with offset 0x1b gives key 0, first byte 0x0c^0x0d=0x01,
                // then 0x01^0x00^0=0x01.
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

    public static boolean checkPlugin(Context context, String arg) {
        // Starting as a boxed false means the final unboxing cast never sees null.
        Object result = false;
        try {
            RemoteConfig config = ModuleRegistry.find(decode("6f6a64253c606160617667606c7c7c60672629696c707b606b2c3877646e6c60646f637c61613b2f38662e2e3866702e662e70702e38702e2e48697a", 125));
            // An absent entry comes back from find as null, which fails instanceof and leaves
            // false.
            if (config instanceof EncodedConfig) {
                // The Class array supplies the parameter types for the call alongside the argument
                // values; the method name is decoded with EncodedConfig's own decoder.
                Object method = ((EncodedConfig) config).invokeWithTypes(EncodedConfig.decode("4e76", 67), new Class[]{Context.class, String.class}, new Object[]{context, arg});
                // Only a Boolean result is kept; null or any other type leaves the default false.
                if (method instanceof Boolean) {
                    result = method;
                }
            }
            return (boolean) result;
        } catch (Exception e) {
            // 出错时按 false 处理
        }
        return false;
    }
}
