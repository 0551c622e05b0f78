/*
 * Restores a saved EntryInfo for one app and channel from the shared-preferences file named by
 * PrefsWriter. load() joins the config's appId and channel with a separator and hashes the result.
 * It prefixes the digest to form the storage key, reads the stored string and splits it into three
 * fields. entry is null until load() runs, and load() sets it back to null when the value is
 * missing or malformed.
 */
package com.telriren;

import android.content.Context;

public final class SecurityState {
   public final Context context;
   public final SdkConfig config;
   public EntryInfo entry;
   public String key;

   public SecurityState(Context context, SdkConfig config) {
      // Keeps the application context, so holding this object does not retain an activity or
      // another short-lived context.
      this.context = context.getApplicationContext();
      this.config = config;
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
         // Uses the same chained decoding as PrefsWriter.decode, but with different mask and
         // first-byte constants, so text encoded for one decoder does not decode correctly with
         // the other.
         byte mask = (byte) (key ^ 32);
         byte current = (byte) (bytes[0] ^ 2);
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

   public final void load() {
      Context context = this.context;
      SdkConfig config = this.config;
      StringBuilder source = new StringBuilder();
      source.append(config.appId);
      source.append(decode("2f", 37));
      source.append(config.channel);
      // Hashing appId and channel together gives each pair its own storage key, so different
      // configurations keep separate entries.
      String digest = DigestUtil.hash(source.toString());
      StringBuilder keyBuilder = new StringBuilder();
      keyBuilder.append(decode("764e17004816125c10", 126));
      keyBuilder.append(digest);
      String storageKey = keyBuilder.toString();
      // A missing key returns the empty default, which skips parsing and leaves entry null.
      String stored = context.getSharedPreferences(PrefsWriter.PREFS_NAME, Context.MODE_PRIVATE).getString(storageKey, "");
      EntryInfo loaded = null;
      if (!stored.isEmpty()) {
         String[] parts = stored.split(decode("5e060606", 94));
         // Exactly three parts are needed, read as a string, a long and an int; any other count
         // leaves entry null.
         if (parts.length == 3) {
            try {
               String first = parts[0];
               long second = Long.parseLong(parts[1]);
               int third = Integer.parseInt(parts[2]);
               loaded = new EntryInfo(first, second, third);
            } catch (Exception e) {
               decode("41103620202a3b3c292c6d733637263a3c36646436213c3c69", 1);
               ReportCache.toJson(e).toString();
            }
         }
      }

      this.entry = loaded;
   }
}
