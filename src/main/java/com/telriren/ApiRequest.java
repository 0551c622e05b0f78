package com.telriren;

import com.telriren.android.shell.common.HelperJNI;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class ApiRequest extends AbstractRequest {
    public final byte[] body;
    public final ResponseInfo response;

    public ApiRequest(SdkConfig config, byte[] body, ResponseInfo response) {
        super(config);
        this.body = body;
        this.response = response;
    }

    @Override
    public final String getUrl() {
        return decode("6011001c050a02151d060141400c171111595e070617040c", 74);
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(decode("770f0b1d061a1d", 86), decode("344c48484f4f48", 29));
        headers.put(decode("714d4f5a46574b", 22), HttpConstants.ACCEPT);
        return headers;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        // The code parameter is sent only when a response exists. The cast assumes the native call
        // returns a String.
        if (response != null) {
            params.put(decode("6242", 15), (String) HelperJNI.invoke(87, new Object[]{response.code}));
        }

        Object invokeGetNsec = HelperJNI.invoke(73, new Object[]{body});
        // This parameter is added only for a String result; null or any other type leaves it out.
        if (invokeGetNsec instanceof String) {
            int nextInt = new SecureRandom().nextInt();
            int rand = Math.abs(nextInt % 10);
            // decoded but the result is not used
            decode("5a744a4842405b74724a4842405b090f4e5257565f100b4a50444d0247581c", 23);
            // The random remainder is appended to the native string.
            StringBuilder paramBuilder = new StringBuilder((String) invokeGetNsec);
            paramBuilder.append(rand);
            params.put(decode("755f4d", 5), paramBuilder.toString());
        }

        return params;
    }

    @Override
    public final byte[] getBody() {
        return body;
    }

    @Override
    public final String getMethod() {
        return decode("5137342f", 98);
    }

    @Override
    public final String getContentType() {
        return HttpConstants.CONTENT_TYPE;
    }

    @Override
    public final int getVersion() {
        return 2;
    }

    /**
     * Has the same shape as TextConfig.decode but a different key mask and first-byte mask, so
     * encoded strings cannot be swapped between the two.
     */
    public static String decode(String str, int key) {
        try {
            int length = str.length();
            int len = length / 2;
            char[] buffer = str.toCharArray();
            byte[] bytes = new byte[len];
            for (int pos = 0; pos < len; pos++) {
                int high = "0123456789abcdef".indexOf(buffer[pos * 2]) << 4;
                int low = "0123456789abcdef".indexOf(buffer[pos * 2 + 1]);
                int value = high | low;
                bytes[pos] = (byte) value;
            }

            // k1 stays an int, but the compound ^= narrows to a byte, so only its low 8 bits
            // affect the result.
            int k1 = key ^ 0x4A;
            byte b = bytes[0];
            bytes[0] = (byte) (b ^ 1);

            // each byte is chained with the previous decoded byte and the key
            byte prev = bytes[0];
            for (int i = 1; i < len; i++) {
                byte data = bytes[i];
                prev ^= data ^ k1;
                bytes[i] = prev;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including empty input, prints the trace and returns "".
        return "";
    }
}
