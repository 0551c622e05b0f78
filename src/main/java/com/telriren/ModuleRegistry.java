/*
 * Registry that builds a fixed set of config objects once, in its constructor, and serves them by
 * key. Each key and constructor argument is a hex string turned into text by decode. A temporary
 * HashMap pairs each key with a lambda, and the loop runs every lambda's getConfig to fill the
 * concurrent map. Lookups go through the instance held by InstanceHolder, and find only reads the
 * map.
 */
package com.telriren;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ModuleRegistry {
    // 内部存储：解码后的键 -> 工厂创建的实例
    public final ConcurrentHashMap<String, Object> factories;

    public ModuleRegistry() {
        // An initial capacity of 5 matches the five entries registered below.
        this.factories = new ConcurrentHashMap<>(5);

        // 1. 定义映射：解码后的 Key -> 对应的工厂方法(Lambda)
        Map<String, RemoteConfigService> configMap = new HashMap<>(5);

        // The lambdas run only in the loop below, so each argument string is decoded when its
        // object is built; a duplicate decoded key would replace the earlier lambda.
        configMap.put(decode("367977362f737273726574737f6f6f7374353a7a7f636873783f2b64777d7f73777c706f7272283c2b753d3d2b75633d753d63633d2b633d3d5b7a69", 62),
                () -> new EncodedConfig(decode("363f317069353435342332353929293532737c3c39252e353e796d22313b3935313a362934346e7a6d337b7b6d33257b337b25257b6d257b7b1d3c2f", 120)));

        configMap.put(decode("366967263f636263627564636f7f7f6364252a6a6f737863682f39726160717d62646e2e2c3b652d2d3b65732d652d73732d3b732d2d4b6867", 46),
                () -> new HostSettings(decode("367d73322b777677766170777b6b6b7770313e7e7b676c777c3b2d667574656976707a3a382f7139392f71673971396767392f6739395f7c73", 58)));

        // Three of the keys map to ReflectClassImpl instances, each built with its own decoded
        // argument.
        configMap.put(decode("36454b0a134f4e4f4e59484f4353534f48090646435f544f44030b4a454b5c544f4809001749010117495f0149015f5f01175f0101675142", 2),
                () -> new ReflectClassImpl(decode("366967263f636263627564636f7f7f6364252a6a6f737863682f2766696770786364252c3b652d2d3b65732d652d73732d3b732d2d4b7d6e", 46)));

        configMap.put(decode("36010f4e570b0a0b0a1d0c0b0717170b0c4d4202071b100b0047501b061011105144530d4545530d1b450d451b1b45531b4545230110", 70),
                () -> new ReflectClassImpl(decode("36343a7b623e3f3e3f28393e3222223e39787737322e253e3572652e3325242564716638707066382e7038702e2e70662e7070163425", 115)));

        configMap.put(decode("36373978613d3c3d3c2b3a3d3121213d3a7b7434312d263d3671622534343b3c33327a72653b7373653b2d733b732d2d73652d737315332a", 112),
                () -> new ReflectClassImpl(decode("36555b1a035f5e5f5e49585f5343435f58191656534f445f541300475656595e515018100759111107594f1159114f4f11074f1111775148", 18)));

        // 2. 批量初始化，预热 ConcurrentHashMap
        for (Map.Entry<String, RemoteConfigService> entry : configMap.entrySet()) {
            try {
                // A lambda that throws is logged to System.err and skipped, and a null result also
                // throws from ConcurrentHashMap.put and is skipped the same way, so construction
                // completes with whichever entries succeeded.
                factories.put(entry.getKey(), entry.getValue().getConfig());
            } catch (Throwable e) {
                e.printStackTrace(System.err);
            }
        }
    }

    /**
     * 十六进制字符串解码为 UTF-8 字符串
     * 算法逻辑：
     * 1. 解析 2位1字节
     * 2. 使用 85 (0x55) 为第一个字符解码
     * 3. 后续字符loop解码：上一字符新值(prev) ^ 当前字符 ^ 偏移量钥(key)
     *
     * @param hex    十六进制字符串
     * @param offset 偏移量（动态传参）
     */
    public static String decode(String hex, int offset) {
        // This is the same scheme as the other decoders, but the first byte is XORed with 0x55 and
        // the chain key is offset ^ 0x4b; note that the parameter order is hex first, then offset.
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
            byte key = (byte) (offset ^ 0x4b);

            // 3. 第一个字符使用固定钥
            byte prev = (byte) (0x55 ^ bytes[0]);
            bytes[0] = prev;

            // 4. 循环解码后续字符：上一字符新值 ^ 当前字符 ^ 钥(key)
            for (int i = 1; i < length; i++) {
                byte op = bytes[i]; // 当前字符
                // Example: hex "5600" with offset 0x4b gives key 0, first byte 0x55^0x56=0x03,
                // then 0x03^0x00^0=0x03.
                int decode = prev ^ op ^ key;
                prev = (byte) decode; // 更新prev
                bytes[i] = prev;
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failures are printed and yield an empty string, which find treats as a missing key.
        return "";
    }

    // 按键获取单例中已创建的实例
    public static RemoteConfig find(String key) {
        ModuleRegistry instance = InstanceHolder.INSTANCE;
        // Null or empty keys return null before the lookup, since ConcurrentHashMap.get rejects a
        // null key; an unknown key also gives null.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // ConcurrentHashMap 查找是 O(1)
        return (RemoteConfig) instance.factories.get(key);
    }
}
