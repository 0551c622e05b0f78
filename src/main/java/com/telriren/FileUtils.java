/*
 * Static helpers for decoding hex-encoded text, reading key/value lines, writing a string to a
 * file and widening its read permission, reading a short file as text, and caching lines from a
 * file whose path carries the current process id. Every charset name, path and reflective method
 * name is produced at run time by decodeString. Failures are swallowed: each catch hands the
 * exception to ReportCache.toJson and discards the result, so callers get an empty, partial or
 * null value instead. CACHED_LINES is shared state, filled and read only under CACHE_LOCK inside
 * getProcessMaps.
 */
package com.telriren;

import android.system.Os;
import android.system.OsConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FileUtils {
    /**
     * Callers receive this same live list, so changes they make are seen by later callers;
     * copy-on-write lets them iterate while it is being filled.
     */
    public static final CopyOnWriteArrayList<String> CACHED_LINES = new CopyOnWriteArrayList();
    public static final Object CACHE_LOCK = new Object();

    // Hex-decodes the input and undoes a chained XOR keyed by the given number.
    public static String decodeString(String str, int i) {
        try {
            int length = str.length() / 2;
            char[] toCharArray = str.toCharArray();
            byte[] bArr = new byte[length];
            for (int i2 = 0; i2 < length; i2++) {
                int i3 = i2 * 2;
                bArr[i2] = (byte) ((("0123456789abcdef".indexOf(toCharArray[i3]) << 4) | "0123456789abcdef".indexOf(toCharArray[i3 + 1])));
            }
            // Chained decoding, for example with input "5310" and i = 0x6c: b = 0; byte 0 = 0x53 ^
            // 0x53 = 0x00; byte 1 = 0x00 ^ 0x10 ^ 0 = 0x10. Each byte depends on the previous
            // decoded byte, so the loop must run in order.
            byte b = (byte) (i ^ 0x6c);
            byte b2 = (byte) (bArr[0] ^ 0x53);
            bArr[0] = b2;
            for (int i2 = 1; i2 < length; i2++) {
                b2 = (byte) (b2 ^ bArr[i2] ^ b);
                bArr[i2] = b2;
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A missing file yields an empty map. On a read error the entries found so far are returned.
     */
    public static HashMap readMatchingLines(String path, ArrayList<String> keys, String separator) {
        HashMap hashMap = new HashMap();
        if (new File(path).exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(path), decodeString("064b58215f", 38)));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    int i = 0;
                    // With a separator, the trimmed first field is the key and the trimmed second
                    // field is the value. Lines with fewer than two fields are skipped, and a
                    // repeated key keeps its last value.
                    if (!StringUtils.isEmpty(separator)) {
                        ArrayList parts = StringUtils.split(readLine, separator);
                        if (parts.size() > 0) {
                            String trim = ((String) parts.get(0)).trim();
                            if (trim.length() != 0 && keys.contains(trim) && parts.size() > 1) {
                                hashMap.put(trim, ((String) parts.get(1)).trim());
                            }
                        }
                    } else {
                        // Without a separator, each key that occurs anywhere in the line maps to
                        // the whole line. A later matching line overwrites an earlier one.
                        int size = keys.size();
                        while (i < size) {
                            String key = keys.get(i);
                            if (readLine.contains(key)) {
                                hashMap.put(key, readLine);
                            }
                            i++;
                        }
                    }
                }
                bufferedReader.close();
            } catch (Exception e) {
                decodeString("01437071565b717d534f465a6837", 24);
                ReportCache.toJson(e).toString();
            } finally {
                // Covers the error path; closing again after the normal close at the end of the
                // loop is harmless for a BufferedReader.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e2) {
                    }
                }
            }
        }
        return hashMap;
    }

    public static void writeToFile(File file, String content) {
        FileOutputStream fileOutputStream = null;
        try {
            File file2 = new File(file.toString());
            if (!file2.exists()) {
                file2.createNewFile();
            }
            // The stream is opened, truncating the file, before content is checked. A null content
            // therefore leaves an existing file empty.
            if (!file.canWrite()) {
                return;
            }
            fileOutputStream = new FileOutputStream(file);
            if (content == null) {
                return;
            }
            fileOutputStream.write(content.getBytes(decodeString("06584b324c", 53)));
            // From API level 9, setReadable(true, false) grants read access to everyone. If it
            // fails, chmod sets the mode to read-only for owner, group and others, which also
            // drops any write bits.
            if (CompatUtils.isSdkAtLeast(9)) {
                if (!file.setReadable(true, false)) {
                    Os.chmod(file.getAbsolutePath(), OsConstants.S_IRUSR | OsConstants.S_IRGRP | OsConstants.S_IROTH);
                }
            } else {
                // Older API levels reach a two-boolean method reflectively, passing true then
                // false.
                Class cls = file.getClass();
                String methodName = decodeString("20181f28390a0b0b0d0007", 98);
                Class[] parameterTypes = new Class[2];
                parameterTypes[1] = parameterTypes[0] = boolean.class;
                cls.getMethod(methodName, parameterTypes).invoke(file, Boolean.TRUE, Boolean.FALSE);
            }
        } catch (Exception e) {
            decodeString("04053b3d3165692d643a", 76);
            ReportCache.toJson(e).toString();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    public static String readFileText(File file) {
        FileInputStream fileInputStream = null;
        try {
            if (!file.exists() || !file.canRead()) {
                return null;
            }
            fileInputStream = new FileInputStream(file);
            // One read of at most 1024 bytes: longer files are cut off, and the read may return
            // fewer bytes than the file holds. An empty file reads -1 and gives null.
            byte[] bArr = new byte[1024];
            int read = fileInputStream.read(bArr);
            fileInputStream.close();
            if (read == -1) {
                return null;
            }
            return new String(bArr, 0, read, decodeString("0645562f51", 40));
        } catch (Exception e) {
            decodeString("01596a6b2a27632a74", 2);
            ReportCache.toJson(e).toString();
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    public static CopyOnWriteArrayList<String> getProcessMaps() {
        synchronized (CACHE_LOCK) {
            // A non-empty cache is returned without touching the file again. An empty result
            // leaves the cache empty, so the next call tries again.
            if (CACHED_LINES.size() > 0) {
                decodeString("21796a6b47427f6d5b416b672b26677c3d2d6c6c65632762226b696531746b2f", 2);
                CACHED_LINES.size();
                return CACHED_LINES;
            }
            BufferedReader reader;
            int totalLine;
            try {
                // Locale.US keeps the formatted process id in ASCII digits.
                String path = String.format(Locale.US, decodeString("7c59041b0a4a0c474d440a1705", 106), Integer.valueOf(android.os.Process.myPid()));
                reader = new BufferedReader(new FileReader(path));
                totalLine = 0;
                try {
                    while (true) {
                        String readLine = reader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        // Stops after 10240 lines; the remaining lines are never cached.
                        if (totalLine >= 10240) {
                            decodeString("215c4f4e62675a487e644e420e195c4f49400306475213195c4f4e0f074e4c405d", 39);
                            break;
                        }
                        CACHED_LINES.add(readLine);
                        totalLine++;
                    }
                } catch (Throwable th) {
                }
            } catch (Throwable th2) {
                reader = null;
            }
            IoUtils.closeQuietly(reader);
            decodeString("216a797854516c7e485278743831787a762267783c", 17);
            CACHED_LINES.size();
            return CACHED_LINES;
        }
    }
}
