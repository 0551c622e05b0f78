/*
 * An immutable error record with a numeric code, a message and a detail. Its toString builds a
 * readable form from three hex strings, decoded with the same chained XOR scheme using this
 * class's own constants.
 */
package com.telriren;

public final class ErrorInfo {
    public final int code;
    public final String message;
    public final Object detail;

    /**
     * The parameter order is message, code, detail, which differs from the field order. detail is
     * stored as Object, but only a String can be passed in.
     */
    public ErrorInfo(String message, int code, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    // Hex-decodes the input and undoes its chained XOR with the given key.
    public static String decode(String value, int key) {
        String result;
        try {
            int length = value.length() / 2;
            byte[] bytes = new byte[length];

            char[] chars = value.toCharArray();

            for (int i = 0; i < length; i++) {
                int index = i * 2;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[index]) << 4 | "0123456789abcdef".indexOf(chars[index + 1]));
            }

            // These constants differ from the other classes' decode methods, so strings encoded
            // for this class only decode correctly here.
            bytes[0] ^= 0x45;
            int flag = (byte) (key ^ 0x06);

            for (int i = 1; i < length; ++i) {
                bytes[i] ^= bytes[i - 1] ^ flag;
            }
            result = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    @Override
    public String toString() {
        // If any decode fails, its label becomes "", but the field values are still appended.
        return decode("072d1c183939180d050719180d3d22050f5614", 8) + code + '\''
                + decode("69643a7f7e6b55567c3272", 110) + message + '\''
                + decode("690b55101104352a0c1a43", 1) + detail + '}';
    }
}
