/*
 * Offers a hex-and-XOR string decoder, used by its own static initializer and by the file deletion
 * path, plus a locked pass-through to HelperJNI. The deletion path builds a file name from a
 * decoded prefix, a separator and a digest of the two caller strings, then deletes that file from
 * the app's files directory.
 */
package com.telriren;

import android.content.Context;

import com.telriren.android.shell.common.HelperJNI;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FilesDirCleaner {


    static {
        // The result is discarded, so this only runs the decoder once when the class loads.
        decode("147920206920276b6b6264", 91);
    }

    // Hex-decodes the string and undoes its chained XOR with the given key.
    public static String decode(String str, int key) {
        try {
            int len = str.length();
            // An odd-length string drops its final hex digit.
            int byteCount = len / 2;
            char[] hexChars = str.toCharArray();
            byte[] bytes = new byte[byteCount];
            for (int j = 0; j < byteCount; j++) {
                int pos = j * 2;
                bytes[j] = (byte) ((("0123456789abcdef".indexOf(hexChars[pos]) << 4) | "0123456789abcdef".indexOf(hexChars[pos + 1])));
            }
            // For example, key 91 gives keyByte 91 ^ 50 = 105.
            byte keyByte = (byte) (key ^ 50);
            // The first byte is unmasked with a fixed 96, and each later byte is XORed with the
            // previous output byte, so bytes must be processed in order from index 0. An empty
            // string makes bytes[0] throw, which the catch turns into "".
            byte prev = (byte) (bytes[0] ^ 96);
            bytes[0] = prev;
            for (int i = 1; i < byteCount; i++) {
                byte b = bytes[i];
                prev = (byte) ((prev ^ b) ^ keyByte);
                bytes[i] = prev;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void deleteCachedFile(Context context, String baseFileName, String keySuffix) {
        String filesDir = context.getFilesDir().getAbsolutePath();
        String fileNamePrefix = decode("144b12125b121559595056", 105);
        String unusedText = decode("075a49797f4664694b5e42534f796a4f4b767644010d5f461445455d0e0704494b5e42534f0a45455d0e", 106);
        // Both arguments feed the digest through a one-byte decoded separator, so the file name
        // changes when either one changes.
        String digestInput = baseFileName + decode("4d", 6) + keySuffix;
        String hashedSuffix = DigestUtil.hash(digestInput);
        // The file name is the decoded prefix, then a separator, then the hash.
        String cacheFileName = TextBuilder.fromString(fileNamePrefix).append(decode("4d", 0)).append(hashedSuffix).toString();
        File cacheFile = new File(filesDir, cacheFileName);
        CopyOnWriteArrayList preferenceCache = FileRegistry.fileList;
        // File.delete returns false instead of throwing when the file does not exist, and the
        // result is ignored, so a missing file is not an error.
        cacheFile.delete();
        String unusedTail = decode("043d35352d2d151f303e31141d2f23363a1d1929297d396a6f783d35352d2d3d6226396a", 14);
        cacheFile.getAbsolutePath();
    }

    /**
     * Holds the HelperJNI class monitor so this native call never overlaps other code synchronized on
     * HelperJNI.
     */
    public static void nativeInit() {
        synchronized (HelperJNI.class) {
            HelperJNI.invoke(80, new Object[0]);
        }
    }
}
