package com.telriren;

public final class RemoteConfig extends ReflectClass {
	static {
		decode("695c52130a565756574051565a4a4a5651101f5f5a464d565d1a094e5f5f5057585911190e5018180e50461850184646180e4618187e5841", 6);
	}

	/**
	 * The superclass constructor may throw ClassLoadFailure.
	 */
	public RemoteConfig(String name) throws ClassLoadFailure {
		super(name);
		// Set after super(name) returns, so it replaces any tag the superclass assigned.
		this.tag = decode("796b733a266273737c7b7475", 42);
	}

	// Decodes a hex string whose bytes are XOR-chained with the given key.
	public static String decode(String str, int key) {
		try {
			int length = str.length() / 2;
			char[] chars = str.toCharArray();
			byte[] bytes = new byte[length];
			for (int i = 0; i < length; i++) {
				int offset = i * 2;
				int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
				bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
			}
			// Strings from this class decode correctly only with this mask and first-byte
			// constant.
			byte mask = (byte) (key ^ 86);
			byte bt = (byte) (bytes[0] ^ 10);
			bytes[0] = bt;
			for (int i = 1; i < length; i++) {
				bt = (byte) (bt ^ bytes[i] ^ mask);
				bytes[i] = bt;
			}
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
