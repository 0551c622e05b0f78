/*
 * Supplies the parts of an upload request: a fixed decoded URL and method, query parameters taken
 * from the sdkConfig held by the superclass, the caller's bytes as body, and an extra value from
 * native call 73. The getters read sdkConfig on each call, and debugMode switches the extras off
 * and adds the SDK version to the parameters.
 */
package com.telriren;

import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * 上报参数实体类。
 *
 * <p>
 * 继承自 {@link AbstractRequest}，提供上报请求所需的 URL、请求方法、参数集合、请求体数据等。
 * </p>
 *
 * @see AbstractRequest
 */
public final class ReportParams extends AbstractRequest {

    /**
     * 待上报的数据字节数组，由调用方传入。
     */
    public final byte[] data;


    /**
     * 构造上报参数对象。
     *
     * @param sdkConfig 全局 SDK 配置
     * @param data     待上报的数据字节数组
     */
    public ReportParams(SdkConfig sdkConfig, byte[] data) {
        super(sdkConfig);
        // The array is kept as given, and getBody hands back this same reference.
        this.data = data;
    }




    /**
     * 获取上报请求 URL 地址。
     *
     * @return 上报接口 URL
     */
    @Override
    public final String getUrl() {
        return decode("2f4b5a465f50584f475c5b1b1a564d4b4b03045d5c4d5e56",122);
    }

    /**
     * 获取 URL 拼接参数集合。
     *
     * <p>
     * 由 SDK 配置中的非空字段组成；测试模式下额外携带 sdkVersion。
     * </p>
     *
     * @return 拼接到 URL 上的参数集合
     */
    @Override
    public final Map getParams() {
        // A HashMap, so the parameters come out in no fixed order.
        Map<String, Object> linkedHashMap = new HashMap();
        if (TextUtils.isEmpty(sdkConfig.appKey)) {
            // 为空是正常的
        } else {
            linkedHashMap.put(decode("3e7674617d6c70",71), sdkConfig.appKey);
        }
        // Key and value are both fixed decoded literals, added on every call.
        linkedHashMap.put(decode("386a6e78637f78",89), decode("7b424646414146",121));
        if (TextUtils.isEmpty(sdkConfig.deviceId)) {
            // 为空是正常的
        } else {
            linkedHashMap.put(decode("2f4a5b607547",123), sdkConfig.deviceId);
        }
        // Channel is put even when null or empty, unlike appKey and deviceId, which are left out
        // when empty.
        linkedHashMap.put(decode("2f2c3d03123135",29), sdkConfig.channel);
        if (sdkConfig.debugMode) {
            linkedHashMap.put(decode("2d333137383331",24), sdkConfig.sdkVersion);
        }
        return linkedHashMap;
    }

    /**
     * 获取额外的请求参数。
     *
     * <p>
     * 以待上报数据调用 Native 层；若返回字符串，则在其末尾追加随机数（0-9）后放入结果。
     * </p>
     *
     * @return 额外参数 Map；测试模式下返回 null，不携带额外参数
     */
    @Override
    public final Map getExtras() {
        // Debug mode gives null, not an empty map.
        if (sdkConfig.debugMode) {
            return null;
        }

        Map<String, Object> extras = new HashMap();
        // Native call 73 receives the raw body bytes; any non-String result, null included, leaves
        // the map empty.
        Object object = HelperJNI.invoke(73, new Object[] {data});
        if (object instanceof String) {
            int random = Math.abs(new SecureRandom().nextInt()) % 10;
            decode("15635d5f55574c63655d5f55574c1e185945404148071c5d47535a15504f0b",106);
            // A new digit is drawn on each call, so a native result "ab" becomes, say, "ab7", and
            // repeated calls can differ.
            String nativeValue = (String) object + random;
            extras.put(decode(  "3a1705", 39), nativeValue);
        }
        return extras;
    }

    /**
     * 获取待上报的数据字节数组。
     *
     * @return 构造时传入的数据字节数组
     */
    @Override
    public final byte[] getBody() {
        return data;
    }

    /**
     * 获取 HTTP 请求方法。
     *
     * @return 请求方法名
     */
    @Override
    public final String getMethod() {
        return decode("1e585b40",103);
    }

    /**
     * 获取 Config 密钥值。
     *
     * @return SdkConfig 对象中存储的盐值密钥
     */
    @Override
    public final String getConfigValue() {
        return sdkConfig.salt;
    }

    /**
     * 获取上报请求版本号。
     *
     * @return 非测试模式或 legacyMode 时为 2，否则为 1
     */
    @Override
    public final int getVersion() {
        // Trace: debugMode false gives 2; debugMode true with legacyMode false gives 1; both true
        // gives 2.
        if (!sdkConfig.debugMode) {
            return 2;
        }
        if (!sdkConfig.legacyMode) {
            return 1;
        }
        return 2;
    }

    /**
     * 将十六进制编码的字符串按密钥逐字节异或还原为 UTF-8 文本，失败时返回空串。
     */
    public static String decode(String s, int k) {
        try {
            int n = s.length() / 2;
            char[] a = s.toCharArray();
            int[] c = new int[n];
            for (int i = 0; i < n; i++) {
                c[i] = ("0123456789abcdef".indexOf(a[i * 2]) << 4) | ("0123456789abcdef".indexOf(a[i * 2 + 1]));
            }

            // The constants here (key XOR 0x20, first-byte mask 0x4e) differ from those in
            // ArgumentMismatchException.decode, so encoded strings cannot be swapped between the
            // two.
            byte k2 = (byte) (k ^ 0x20);
            c[0] = (byte) (c[0] ^ 0x4e);
            for (int i = 1; i < n; i++) {
                c[i] = (byte) (c[i] ^ c[i - 1] ^ k2);
            }
            byte[] res = new byte[c.length];
            for (int i = 0; i < res.length; i++) {
                res[i] = (byte) c[i];
            }
            return new String(res, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After any failure the result is empty, so getUrl or getMethod would then return empty
        // text.
        return "";
    }

}
