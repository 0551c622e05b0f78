/*
 * Offers static helpers that check the running API level, check whether the current process holds
 * a permission, and decode a hex-and-XOR string. The decoder turns each pair of lowercase hex
 * digits into one byte. It then rewrites each byte as the XOR of the previously decoded byte, the
 * encoded byte and a key derived from the seed, and reads the result as UTF-8.
 */
package com.telriren;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public abstract class CompatUtils {
	public static boolean isSdkAtLeast(int api) {
		return Build.VERSION.SDK_INT >= api;
	}

	/**
	 * Checks against this process's own pid and uid. Any exception, for example from a null
	 * context, is reported as not granted.
	 */
	public static boolean hasPermission(Context context, String permission) {
		try {
			int res = context.checkPermission(permission, Process.myPid(), Process.myUid());
			return (res == PackageManager.PERMISSION_GRANTED);
		} catch (Exception e) {}
		return false;
	}
    public static final int ZERO;
    static {
        ZERO = 0;
        decode("3d05001c170c0740541f1d150e100a100c0b4a65080a0c1c0a06160604190b1c10190906081f170c0b", 109);
        decode("3d0b0e121902094e5a11131b001e041e02054463031e1513180f15", 99);
        decode("3f77793832737b737072303474716d667d763132716526256e6c647f617b617d7a3b147e606d76", 28);
        decode("3f6d6322286961696a682a2e6e6b777c676c2b3f637c787e6c6076603c287574293f74767e657b617b6760211d7665647a79757776657e6b6777", 6);
        decode("3d60657972696225317a78706b756f75696e2f006d6f69796f6376606864757c6c636d7a72696e", 8);
        decode("3d0e0b171c070c4b5f14161e051b011b0700416e03010717010d091f0e0e170d06141410", 102);
    }
    // Hex-decodes the input, then undoes a rolling XOR keyed by the seed.
    public static String decode(String encoded, int seed) {
		try {
			// An odd-length input ignores its last character. An empty input gives size zero, so
			// bytes[0] below throws, the exception is caught, and "" is returned.
			int size = encoded.length() / 2;
			char[] chars = encoded.toCharArray();
			byte[] bytes = new byte[size];
			int i = 0;
			while (i < size) {
				int k = i * 2;
				// Only lowercase hex digits map correctly here, because indexOf returns -1 for any
				// other character.
				int m = "0123456789abcdef".indexOf(chars[k]) << 4;
				int j = "0123456789abcdef".indexOf(chars[k + 1]);
				bytes[i] = ((byte) (m | j));
				i += 1;
			}
			// Only the seed's low byte matters. For seed 109 (0x6d), the key is 0x6d ^ 0x67 =
			// 0x0a.
			byte key = (byte) (seed ^ 0x67);
			// The first byte has no predecessor, so it is XORed with a fixed constant instead.
			// Every later byte depends on the already decoded previous byte, so the pass must run
			// left to right.
			byte prev = (byte) (bytes[0] ^ 0x5c);
			bytes[0] = prev;
			int j = 1;
			for (; ; ) {
				if (j < size) {
					prev = (byte) (prev ^ bytes[j] ^ key);
					bytes[j] = prev;
					j += 1;
				} else {
					// The checked encoding exception from this constructor falls into the catch
					// below.
					String res = new String(bytes, "UTF-8");
					return res;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
