/*
 * Helpers for native libraries: one turns a library name into its platform file name, and one
 * lists the device's supported ABIs, using older Build fields when the modern list is empty.
 * decode uses its own fixed constants, 0x6A and 0x21, to unmask the literal strings it is given.
 */
package com.telriren;

import android.os.Build;

public final class NativeLibUtils {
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

            bytes[0] ^= 0x6A;
            int flag = (byte) (key ^ 0x21);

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

    public final String resolveLibraryName(String name) {
        // A name that already has the decoded prefix and suffix is returned as is. Any other name
        // goes through System.mapLibraryName, which gives the platform's library file name.
        return name.startsWith(decode("064b45", 111)) && name.endsWith(decode("442263", 94)) ? name : System.mapLibraryName(name);
    }

    public final String[] getSupportedAbis() {
        String[] abis = Build.SUPPORTED_ABIS;
        // When SUPPORTED_ABIS is empty, the result is CPU_ABI plus CPU_ABI2 if CPU_ABI2 is
        // non-empty, and otherwise CPU_ABI alone, so it holds one or two entries.
        if (abis.length <= 0) {
            String cpuAbi2 = Build.CPU_ABI2;
            if (cpuAbi2 != null && cpuAbi2.length() != 0) {
                return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            } else {
                return new String[]{Build.CPU_ABI};
            }
        } else {
            return abis;
        }
    }
}
