/*
 * Returns the current Wi-Fi connection info only when the app holds both of two permissions. get()
 * decodes the two permission names and checks each in order with CompatUtils.hasPermission. It
 * returns null at the first one not granted. Otherwise it asks the stored WifiManager for its
 * connection info. decode follows the same chained scheme as the other decoders but with its own
 * constants.
 */
package com.telriren;

import android.content.Context;
import android.net.wifi.WifiManager;

public final class WifiInfoSupplier implements ValueProvider {
   public final Context context;
   public final WifiManager manager;

   public WifiInfoSupplier(Context context, WifiManager manager) {
      this.context = context;
      this.manager = manager;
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
         // These mask and first-byte constants differ from those in PrefsWriter and SecurityState,
         // so a string encoded for another decoder will not decode correctly here.
         byte mask = (byte) (key ^ 69);
         byte current = (byte) (bytes[0] ^ 78);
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
      Context context = this.context;
      String[] permissions = {decode("2f0a0f131803084f5b10121a011f051f0304456a0705031305090d1b0a0a130902101014", 64),
            decode("2f6c69757e656e293d76747c677963796562230c61636575636f7a6c64687970606f61767e6562", 38)};
      // Every required permission must be granted before reading the connection info.
      for (int index = 0; index < 2; index++) {
         if (!CompatUtils.hasPermission(context, permissions[index])) {
            // A null result means a permission was missing, and in that case getConnectionInfo is
            // never called.
            return null;
         }
      }

      // The WifiInfo from getConnectionInfo is returned through the ValueProvider interface as a
      // plain Object.
      return this.manager.getConnectionInfo();
   }
}
