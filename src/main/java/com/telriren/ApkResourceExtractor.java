package com.telriren;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Finds files inside the app's base and split APKs and copies them out to disk, or copies them
 * from assets.
 */
public final class ApkResourceExtractor {

    /**
     * Accepts null and ignores it; only IOException is swallowed, and other throwables from close
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Returns the distinct group-1 captures of entry names that fully match the built pattern,
     * across base and split APKs. The order is unspecified because of the HashSet, and the array
     * is empty if nothing matches.
     */
    public static String[] listMatchingNames(Context context, String dirName) {
        Pattern pattern = Pattern.compile(decode("19707e6b686775636472", 84) + File.separatorChar
                + decode("5d146265", 70) + File.separatorChar
                + decode("28394d", 111) + File.separatorChar + dirName);
        HashSet set = new HashSet();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        String[] paths;
        // The base APK is always first and splits follow in their given order; two splits give
        // three paths.
        if (splitSourceDirs == null || splitSourceDirs.length == 0) {
            paths = new String[]{applicationInfo.sourceDir};
        } else {
            paths = new String[splitSourceDirs.length + 1];
            paths[0] = applicationInfo.sourceDir;
            System.arraycopy(splitSourceDirs, 0, paths, 1, splitSourceDirs.length);
        }
        for (String path : paths) {
            ZipFile zipFile;
            try {
                zipFile = new ZipFile(new File(path), ZipFile.OPEN_READ);
            } catch (IOException e) {
                // An archive that cannot be opened is skipped, not reported.
                continue;
            }
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry nextElement = entries.nextElement();
                // Entries whose name contains this decoded substring are excluded before matching.
                if (!nextElement.getName().contains(decode("5b1a1b", 59))) {
                    Matcher matcher = pattern.matcher(nextElement.getName());
                    // matches() needs the whole entry name to fit the pattern, not just a part of
                    // it.
                    if (matcher.matches()) {
                        set.add(matcher.group(1));
                    }
                }
            }
            // Each archive is closed before the next is opened, and a failing close does not stop
            // the scan.
            try {
                zipFile.close();
            } catch (Throwable ignored) {
                // ignore
            }
        }
        return (String[]) set.toArray(new String[set.size()]);
    }

    // Hex-decodes the input and undoes a chained XOR keyed by the given value.
    public static String decode(String encoded, int key) {
        // Odd-length input drops its last character. Empty input fails on bytes[0] and returns "".
        // Each byte depends on the previous decoded one, so decoding must run front to back. Key
        // 84 gives mask 84 ^ 33 = 117.
        try {
            int length = encoded.length() / 2;
            char[] charArray = encoded.toCharArray();
            byte[] bytes = new byte[length];
            String hexDigits = "0123456789abcdef";
            for (int i = 0; i < length; i++) {
                int charIndex = i * 2;
                bytes[i] = (byte) ((hexDigits.indexOf(charArray[charIndex]) << 4) | hexDigits.indexOf(charArray[charIndex + 1]));
            }
            int mask = key ^ 33;
            int index = 1;
            bytes[0] = (byte) (bytes[0] ^ 117);
            while (index < length) {
                bytes[index] = (byte) (bytes[index - 1] ^ (bytes[index] ^ mask));
                index++;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the first hit, trying every subDir under the first prefix and then the second, over
     * the base APK and then the splits. The returned ref holds an open ZipFile that the caller
     * must close. Archives with no hit are closed, and null means no archive had the entry.
     */
    public static ApkEntryRef findApkEntry(Context context, String[] subDirs, String fileName) {
        String[] apkPaths;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs == null || splitSourceDirs.length == 0) {
            apkPaths = new String[]{applicationInfo.sourceDir};
        } else {
            apkPaths = new String[splitSourceDirs.length + 1];
            apkPaths[0] = applicationInfo.sourceDir;
            System.arraycopy(splitSourceDirs, 0, apkPaths, 1, splitSourceDirs.length);
        }
        for (String apkPath : apkPaths) {
            ZipFile zipFile = null;
            // Opening the archive is retried up to five times.
            for (int i = 0; i < 5; i++) {
                try {
                    // 1 is ZipFile.OPEN_READ.
                    zipFile = new ZipFile(new File(apkPath), 1);
                    break;
                } catch (IOException e) {
                }
            }
            if (zipFile != null) {
                for (int attempt = 0; attempt < 5; attempt++) {
                    // The order of subDirs sets priority when several of them hold the file.
                    for (String subDir : subDirs) {
                        String entryPath = decode("19252b", 1) + File.separatorChar + subDir + File.separatorChar + fileName;
                        decode("397b585c5a5f511f1e51450a5d0e0b115f16394943335d0e055858", 121);
                        ZipEntry entry = zipFile.getEntry(entryPath);
                        if (entry == null) {
                            entry = zipFile.getEntry(decode("14392b3d3a2c", 10) + File.separatorChar + subDir + File.separatorChar + fileName);
                        }
                        if (entry != null) {
                            decode("131c141957400f5c591714343c1f1b3f343c220845", 50);
                            return new ApkEntryRef(zipFile, entry);
                        }
                    }
                }
                closeQuietly(zipFile);
            }
        }
        return null;
    }

    /**
     * Copies the found entry to file with up to five attempts and succeeds only when the synced
     * length equals the bytes copied. With no entry it throws and lists similar names. After five
     * failed attempts it returns without signalling.
     */
    public final void copyEntryToFile(Context context, String[] subDirs, String fileName, File file, NativeLibLoader nativeLibLoader) {
        ApkEntryRef entryRef = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            entryRef = findApkEntry(context, subDirs, fileName);
            if (entryRef != null) {
                for (int i = 0; i < 5; i++) {
                    decode("331d2e2f3e70316266355109383227362329333d7d3434", 21);
                    try {
                        if (file.exists() || file.createNewFile()) {
                            try {
                                input = entryRef.zipFile.getInputStream(entryRef.entry);
                                output = new FileOutputStream(file);
                                byte[] buffer = new byte[4096];
                                long copied = 0;
                                while (true) {
                                    int read = input.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    output.write(buffer, 0, read);
                                    copied += (long) read;
                                }
                                output.flush();
                                // Forces the data to storage before file.length() is compared.
                                output.getFD().sync();
                                // On a mismatch the loop moves to the next attempt, and the output
                                // is closed in finally.
                                if (copied != file.length()) {
                                    closeQuietly(input);
                                } else {
                                    closeQuietly(input);
                                    closeQuietly(output);
                                    // On success the file is readable and executable by everyone
                                    // and writable by the owner.
                                    file.setReadable(true, false);
                                    file.setExecutable(true, false);
                                    file.setWritable(true);
                                    // The finally block closes the archive again, and
                                    // ZipFile.close tolerates a second call.
                                    closeQuietly(entryRef.zipFile);
                                    return;
                                }
                            } catch (IOException e) {
                            } finally {
                                closeQuietly(input);
                                closeQuietly(output);
                            }
                        }
                    } catch (IOException ignored) {
                    }
                }
                decode("337163637b1b77155a6c6f7e7c3f2522336b7a7065746122226a7b333a737d6665657d2f30626b743b226a7b3317676d1c", 87);
                closeQuietly(entryRef.zipFile);
                return;
            }
            String[] foundNames;
            try {
                foundNames = listMatchingNames(context, fileName);
            } catch (Exception e) {
                // If listing fails, its text replaces the names so the exception still carries
                // detail.
                foundNames = new String[]{e.toString()};
            }
            throw new ArgumentMismatchException(fileName, subDirs, foundNames);
        } finally {
            if (entryRef != null) {
                closeQuietly(entryRef.zipFile);
            }
        }
    }

    /**
     * Tries asset directories in order and stops at the first one after which file exists. Copy
     * errors are swallowed; a copy that fails after the file was opened deletes it, so the next
     * directory is tried. The permissions are set even after a failed copy.
     */
    public final void copyAssetToFile(Context context, String[] assetDirs, String fileName, File file) {
        for (String assetDir : assetDirs) {
            String assetPath = TextBuilder.fromString(assetDir)
                    .append(File.separatorChar).append(fileName).toString();
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = context.getAssets().open(assetPath);
                fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                // A read of -1 at end of stream ends the loop because the test is read > 0.
                for (int read = inputStream.read(buffer); read > 0; read = inputStream.read(buffer)) {
                    fileOutputStream.write(buffer, 0, read);
                }
            } catch (Throwable e) {
                decode("1c0a100a18000d2d28061d1e1e063636353f0d1b1c0a5e4852", 44);
                e.toString();
                if (fileOutputStream != null) {
                    file.delete();
                }
            } finally {
                closeQuietly(inputStream);
                closeQuietly(fileOutputStream);
            }
            file.setReadable(true, false);
            file.setExecutable(true, false);
            file.setWritable(true);
            if (file.exists()) {
                decode("1c72687260787555507e6566667e4e4e4d477563647226337a727f3126693a2673637573637526", 84);
                return;
            }
        }
    }
}
