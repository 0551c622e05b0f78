/*
 * Builds a runtime exception whose message joins several fixed text pieces, restored by decode at
 * construction, with the field name and both arrays rendered by Arrays.toString.
 */
package com.telriren;

import java.util.Arrays;

/**
 * <p>
 * 参数不匹配异常，消息中包含字段名称及两组参数列表。
 *
 */
public final class ArgumentMismatchException extends RuntimeException {

  /**
   * 构造函数。
   *
   * @param fieldName    出错的字段名称
   * @param expectedKeys 第一组参数列表
   * @param actualClass  第二组参数列表
   */
  public ArgumentMismatchException(final String fieldName,
      final String[] expectedKeys, final String[] actualClass) {
    // Each piece is decoded on every construction; if decoding fails the piece is empty and the
    // message still forms.
    super(decode("556b5d5e4f0309465c130148404d0340", 118) + fieldName
        + decode("311e197b341713191653511e0a5f0d", 38)
        + Arrays.toString(expectedKeys)
        + decode("3a034d180e5b400e0d1a5649061514055115", 62)
        + Arrays.toString(actualClass) + decode("38", 33));
  }

  /**
   * 将十六进制编码的字符串按密钥逐字节异或还原为 UTF-8 文本，失败时返回空串。
   */
  public static String decode(String s, int k ) {
    try {
      int n = s.length() / 2;
      char[] a = s.toCharArray();
      int[] c = new int[n];
      for (int i = 0; i < n; i++) {
        c[i] = ("0123456789abcdef".indexOf(a[i * 2]) << 4) | ("0123456789abcdef".indexOf(a[i * 2 + 1]));
      }

      byte k2 = (byte) (k ^ 0x31);
      // Only the first byte is masked with 22; each later byte is XORed with the already restored
      // previous byte and k2, so bytes must be restored in order.
      c[0] = (byte) (c[0] ^ 22);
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
    return "";
  }
}
