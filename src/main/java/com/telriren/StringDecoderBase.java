/*
 * Holds a shared static decoder that uses the same hex-to-byte and chained-XOR scheme as the other
 * decoders, with its own two masks. It also keeps a static targetClass slot that any caller may
 * set.
 */
package com.telriren;

public abstract class StringDecoderBase {

	public static Class targetClass;

	// Decodes a hex-encoded, XOR-chained string
	public static String decode(int key, String data) {
		try {
			byte[] b = new byte[data.length() / 2];
			char[] hex = data.toCharArray();
			for(int i=0; i<b.length; i++){
				b[i] = (byte) ("0123456789abcdef".indexOf(hex[i*2]) << 4 | "0123456789abcdef".indexOf(hex[i*2+1]));
			}
			// For example, a key of 0x72 makes lastkey zero, so each later byte is XORed only with
			// the decoded byte before it.
			byte lastkey = (byte) (key ^ 0x72);
			byte last = b[0] = (byte) (b[0] ^ 0x2C);
			for(int i=1; i<b.length; i++){
				byte cur = (byte) (last ^ b[i] ^ lastkey);
				b[i] = cur;
				last = cur;
			}
			return new String(b, "UTF-8");
		} catch (Exception e) {
            e.printStackTrace();
            return "";
		}
	}

}
