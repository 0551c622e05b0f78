/*
 * Holds the shared-preferences file name, which the static initializer sets once, and helpers that
 * write or remove one value in that file in private mode. decode reads two hex digits per byte and
 * undoes a chained mask derived from the key. It returns the UTF-8 text, or an empty string if
 * anything throws. SecurityState reads the same file through PREFS_NAME.
 */
package com.telriren;

import android.content.Context;

public abstract class PrefsWriter {
	public static String PREFS_NAME;

	static {
		decode("085168764153494d5b61754b5a48", 49);
		decode("08566f7146544e4a5c", 54);
		PREFS_NAME = decode("08675e4077657f7b6d", 7);
	}

	// Decodes a hex string whose bytes are XOR-chained with the given key.
	public static String decode(String value, int key) {
		try {
			// Two hex digits make one byte, so an odd trailing digit is ignored.
			int length = value.length() / 2;
			char[] chars = value.toCharArray();
			byte[] bytes = new byte[length];
			for (int index = 0; index < length; index++) {
				int offset = index * 2;
				int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
				bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
			}
			// Each output byte is the previous output XOR the current input XOR the mask, so every
			// byte depends on all earlier ones. The first byte uses a fixed constant instead of a
			// previous output.
			byte mask = (byte) (key ^ 107);
			byte current = (byte) (bytes[0] ^ 110);
			bytes[0] = current;
			for (int index = 1; index < length; index++) {
				current = (byte) (current ^ bytes[index] ^ mask);
				bytes[index] = current;
			}
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void putLong(Context context, String key, long value) {
		// apply() updates memory at once and writes to disk
		// asynchronously, so a crash can lose the write.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
	}

	public static void putInt(Context context, String key, int value) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
	}

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static void remove(Context context, String key) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
	}
}
