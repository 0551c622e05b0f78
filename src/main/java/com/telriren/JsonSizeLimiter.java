package com.telriren;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonSizeLimiter {
    /**
     * Each pair of lowercase hex characters becomes one byte, so an odd trailing character is
     * ignored; the bytes are then undone through an XOR chain keyed by the seed.
     */
    public static String decodeString(String encoded, int seed) {
        try {
            // 每个字节由两个十六进制字符表示
            int byteLength = encoded.length() / 2;
            char[] hexChars = encoded.toCharArray();
            byte[] bytes = new byte[byteLength];
            
            for (int i = 0; i < byteLength; i++) {
                int high = "0123456789abcdef".indexOf(hexChars[2 * i]) << 4;
                int low = "0123456789abcdef".indexOf(hexChars[2 * i + 1]);
                bytes[i] = (byte) (high | low);
            }
            
            // 使用异或链解密
            byte key = (byte) (seed ^ 0x23);
            // The first byte uses the fixed value 0x18 rather than the seed, so the seed only
            // affects bytes after the first.
            byte prev = (byte) (bytes[0] ^ 0x18);
            bytes[0] = prev;
            
            for (int i = 1; i < byteLength; i++) {
                // Each byte depends on the byte decoded before it, so decoding must run strictly
                // left to right.
                prev = (byte) (prev ^ bytes[i] ^ key);
                bytes[i] = prev;
            }
            
            // Any failure, including empty input at bytes[0], prints the stack trace and returns
            // an empty string.
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 处理JSON大小限制，估算长度超过限制时精简内容
     */
    public static String decodeString(JSONObject source, int maxSize) {
        // 估算编码后的长度（原始长度的4/3）
        String jsonString = source.toString();
        // Integer math, multiplication first: 300 characters gives an estimate of 400, and 3
        // characters gives 4.
        int estimatedSize = jsonString.length() * 4 / 3;
        
        if (estimatedSize >= maxSize) {
            String key = decodeString("75252f", 0x18);
            String arrayText = source.optString(key);
            
            // A missing or empty field leaves the object unchanged.
            if (TextUtils.isEmpty(arrayText)) {
                return source.toString();
            }
            
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(arrayText);
            } catch (JSONException e) {
                return source.toString();
            }
            
            // 从数组的每个对象中移除一个字段
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                if (item != null) {
                    // Entries that are not JSON objects are skipped.
                    item.remove(decodeString("6a2b382e203d", 0x1f));
                }
            }
            
            // 更新JSON对象
            try {
                source.put(decodeString("751e14", 0x23), jsonArray);
            } catch (JSONException e) {
                String logMessage = decodeString("747c7d7d644f546e212c7c6d7c6c683c3360657855546e21136065787244627f6c7d647f78373c26", 0x5a);
                e.getMessage();
            }
            
            // 再次检查大小，仍然超过则移除对应字段
            estimatedSize = source.toString().length() * 4 / 3;
            // This check uses > where the first uses >=, so an estimate exactly equal to maxSize
            // is kept here.
            if (estimatedSize > maxSize) {
                String arrayKey = decodeString("757872", 0x45);
                // The source object is changed in place, so the caller sees the removal.
                source.remove(arrayKey);
            }
        }
        
        return source.toString();
    }
}
