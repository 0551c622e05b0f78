/*
 * A RemoteConfig subclass whose constructor passes a class name up and then sets name from an
 * encoded string. Its decode helper uses the same hex-plus-chained-XOR scheme, with the key XORed
 * with 0x17 and 0x66 applied to the first byte.
 */
package com.telriren;

public final class HostSettings extends RemoteConfig {
    static {
        // The decoded result is discarded, so this call only runs the decoder once when the class
        // initializes.
        decode("05212f6e772b2a2b2a3d2c2b2737372b2c6d6222273b302b2067713a292839352a2c266664732d6565732d3b652d653b3b65733b656503202f", 58);
    }

    public HostSettings(String className) throws ClassLoadFailure {
        super(className);
        // Sets name only after the superclass constructor succeeds; if that constructor throws
        // ClassLoadFailure, name is never set.
        name = decode("157e662f367e6d6c7d716e6862", 126);
    }

    public static String decode(String encrypted, int key) {
        try {
            int len = encrypted.length() / 2;
            char[] hex = encrypted.toCharArray();
            byte[] b = new byte[len];
            for (int i = 0; i < len; i++) {
                int hi = "0123456789abcdef".indexOf(hex[i * 2]) << 4;
                int lo = "0123456789abcdef".indexOf(hex[i * 2 + 1]);
                b[i] = (byte) (hi | lo);
            }
            // 解密
            byte k = (byte) (key ^ 0x17);
            // Example: key 58 gives k = 58 ^ 0x17 = 45. Only the first byte uses 0x66 instead of
            // k.
            b[0] = (byte) (b[0] ^ 0x66);
            for (int i = 1; i < len; i++) {
                b[i] = (byte) (b[i] ^ b[i - 1] ^ k);
            }
            return new String(b, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // An empty or failing input ends here with an empty string after the stack trace
            // prints.
            return "";
        }
    }
}
