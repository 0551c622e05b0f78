package com.telriren;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Supplies the lines of a file that hold the given keys, as a map, on each call to get().
 */
public final class StringListSupplier implements ValueProvider {
   public final String[] values;

   public StringListSupplier(String[] values) {
      this.values = values;
   }

   // Decodes a hex string whose bytes are XOR-chained with the given key.
   public static String decode(String value, int key) {
      try {
         int length = value.length() / 2;
         char[] chars = value.toCharArray();
         byte[] bytes = new byte[length];
         for (int index = 0; index < length; index++) {
            int offset = index * 2;
            int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
            bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
         }
         byte mask = (byte) (key ^ 61);
         byte current = (byte) (bytes[0] ^ 57);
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

   @Override
   public final Object get() {
      // Copies the array into a new list; a null array throws NullPointerException here.
      ArrayList list = new ArrayList<>();
      Collections.addAll(list, this.values);
      // The result depends on the current contents of values, which are shared with the caller.
      return FileUtils.readMatchingLines(decode("167c213e2f6f6f30263f242b2a", 30), list, decode("03", 94));
   }
}
