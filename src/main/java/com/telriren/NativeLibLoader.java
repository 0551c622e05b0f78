/*
 * Loads a native library by name, falling back to a copy extracted from the APK into the app's
 * private library directory when the system loader fails. load first tries System.loadLibrary,
 * then a versioned file under ctx.getDir that ApkResourceExtractor extracts if it is absent, then
 * a re-extraction with a fixed entry list for two specific link errors, and finally
 * copyEntryToFile. Most failures write their message into ReportCache under a SecurityStatus key,
 * and success at the second or third attempt removes those keys.
 */
package com.telriren;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.HashSet;

public final class NativeLibLoader {

    /**
     * Copies the library out of the APK into the target file, for both the normal and the
     * fixed-list extraction.
     */
    public final ApkResourceExtractor apkExtractor;
    /**
     * Names already loaded through this instance; a name is added only after a load returns, so a
     * failed name is tried again on the next call.
     */
    public final HashSet loadedLibs = new HashSet();
    public final NativeLibUtils nativeLibUtils;

    static {
        decode("0e4749", 13);
    }

    public NativeLibLoader() {
        this.nativeLibUtils = new NativeLibUtils();
        this.apkExtractor = new ApkResourceExtractor();
    }

    /**
     * Reads the string as lowercase hex, two digits per byte, then unchains it: byte 0 is XORed
     * with 0x62 and each later byte with the previous decoded byte and with key ^ 0x4F, and the
     * result is read as UTF-8. For key 13 the mask is 13 ^ 0x4F = 0x42. An empty input makes
     * raw[0] throw, which the catch turns into an empty string.
     */
    public static String decode(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] raw = new byte[length];
            for (int i = 0; i < length; i++) {
                int hi = "0123456789abcdef".indexOf(chars[i * 2]);
                int lo = "0123456789abcdef".indexOf(chars[i * 2 + 1]);
                raw[i] = (byte)(hi << 4 | lo);
            }
            byte keyByte = (byte)(key ^ 0x4F);
            byte prev = (byte)(raw[0] ^ 0x62);
            raw[0] = prev;
            for (int j = 1; j < length; j++) {
                prev = (byte)(prev ^ raw[j] ^ keyByte);
                raw[j] = prev;
            }
            return new String(raw, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Deletes every file that PrefixFilter accepts for the resolved library file name, except the
     * exact path load uses for this version, so copies from earlier versions do not pile up. A
     * null from listFiles leaves everything in place.
     */
    public final void cleanOldFiles(Context ctx, String name, String version) {
        File dir = ctx.getDir(decode("0e454b", 15), 0);
        File target;
        if (version != null && version.length() != 0) {
            String fileName = this.nativeLibUtils.resolveLibraryName(name);
            StringBuilder sb = TextBuilder.fromString(fileName);
            sb.append(decode("4c", 115));
            sb.append(version);
            target = new File(ctx.getDir(decode("0e454b", 15), 0), sb.toString());
        } else {
            String fileName = this.nativeLibUtils.resolveLibraryName(name);
            target = new File(ctx.getDir(decode("0e454b", 15), 0), fileName);
        }

        String prefix = this.nativeLibUtils.resolveLibraryName(name);
        File[] files = dir.listFiles(new PrefixFilter(prefix));
        if (files != null) {
            int len = files.length;
            for (int i = 0; i < len; i++) {
                File f = files[i];
                if (!f.getAbsolutePath().equals(target.getAbsolutePath())) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Tries up to four ways to load name and stops after the first that succeeds; a null ctx stops
     * after the first. A non-empty version is appended to the extracted file's name, so a new
     * version gets a fresh copy.
     */
    public final void load(Context ctx, String name, String version) {
        if (this.loadedLibs.contains(name)) {
            decode("477a7f6d21323b28293175602f22292d2d687c2e3b3f332a362a333974", 99);
            return;
        }
        try {
            this.nativeLibUtils.getClass();
            System.loadLibrary(name);
            this.loadedLibs.add(name);
            decode("4770752e2b707c2f713034756a25282327276268273b392a2b26337e", 105);
        } catch (Throwable err1) {
            // Recorded before any fallback, so the report keeps the system loader's message even
            // when ctx is null.
            ReportCache.put(SecurityStatus.LOAD_ERROR, err1.getLocalizedMessage());
            decode("2e6f4249414b450b185041090049475c5f5f4715024d515340414c59150a4b4449454d1256491a", 3);
            Log.getStackTraceString(err1);

            // Without a Context there is no private directory to extract into.
            if (ctx == null) {
                ReportCache.put(SecurityStatus.LOAD_ERROR, decode("256a5b574f0a0748455e555948100d5e170a5f5d44", 11));
                return;
            }

            String libFileName = this.nativeLibUtils.resolveLibraryName(name);
            File file;
            if (version == null || version.length() == 0) {
                File dir = ctx.getDir(decode("0e454b", 15), 0);
                file = new File(dir, libFileName);
            } else {
                File dir = ctx.getDir(decode("0e454b", 15), 0);
                StringBuilder sb = TextBuilder.fromString(libFileName);
                sb.append(decode("4c", 115));
                sb.append(version);
                file = new File(dir, sb.toString());
            }

            try {
                // Extraction runs only when the versioned file is missing; an existing file from
                // an earlier run is loaded as it is.
                if (!file.exists()) {
                    this.cleanOldFiles(ctx, name, version);
                    this.apkExtractor.copyAssetToFile(ctx, this.nativeLibUtils.getSupportedAbis(), this.nativeLibUtils.resolveLibraryName(name), file);
                    decode("2e5b767d757f713f2c64753d347d73686b6b7321367965677475786d212b7e6e787e6e782b3a6321396a786e697f", 55);
                }

                NativeLibUtils nu = this.nativeLibUtils;
                String path = file.getAbsolutePath();
                nu.getClass();
                // A missing file is turned into UnsatisfiedLinkError so it takes the same catch
                // path as a failed System.load.
                if (!new File(path).exists()) {
                    String msg = NativeLibUtils.decode("266e40090d444e420e054a501f0e565a514c4c", 106);
                    throw new UnsatisfiedLinkError(msg);
                }
                System.load(path);
                this.loadedLibs.add(name);
                ReportCache.cache.remove(SecurityStatus.LOAD_ERROR.key);
                return;
            } catch (Throwable err2) {
                // LOAD_ERROR is kept alongside this entry, so both stay in the report if no later
                // step clears them.
                ReportCache.put(SecurityStatus.RETRY_ERROR, err2.getLocalizedMessage());
                decode("2e5f7279717b753b286071393079776c6f6f7725327d616370717c69253a7b7479757d2266792a", 51);
                Log.getStackTraceString(err2);

                // Only an UnsatisfiedLinkError whose non-empty message ends in one of two suffixes
                // gets the fixed-list extraction; any other failure goes straight to the last
                // attempt.
                if (err2 instanceof UnsatisfiedLinkError) {
                    String errMsg = err2.getMessage();
                    if (errMsg == null || errMsg.length() == 0) {
                        // fall through to extract
                    } else {
                        boolean endsWithFirst = errMsg.endsWith(decode("0b175e1b0f1442061059440a100a1c09084942044b1e0c12420610", 66));
                        boolean endsWithSecond = errMsg.endsWith(decode("0b793070627c2c687e372a647e64726766272c6a2575617a2c687e", 44));

                        // Extraction here runs even if the file exists, passing a fixed list where
                        // other calls pass getSupportedAbis(): two entries for the first suffix,
                        // one for the second.
                        if (endsWithFirst || endsWithSecond) {
                            try {
                                this.cleanOldFiles(ctx, name, version);
                                String firstEntry = decode("031915020e09014e514b5c", 69);
                                String secondEntry = decode("0375796e62656d", 41);
                                String singleEntry = decode("036c60247d66243126", 48);
                                String[] pairList = new String[]{firstEntry, secondEntry};
                                String[] singleList = new String[]{singleEntry};

                                String[] listToUse;
                                if (endsWithFirst) {
                                    listToUse = pairList;
                                } else {
                                    listToUse = singleList;
                                }

                                this.apkExtractor.copyAssetToFile(ctx, listToUse, this.nativeLibUtils.resolveLibraryName(name), file);

                                String path2 = file.getAbsolutePath();
                                if (!new File(path2).exists()) {
                                    String msg2 = NativeLibUtils.decode("266e40090d444e420e054a501f0e565a514c4c", 106);
                                    throw new UnsatisfiedLinkError(msg2);
                                }
                                System.load(path2);
                                this.loadedLibs.add(name);
                                // Both pending reports, RETRY_ERROR and LOAD_ERROR, are cleared.
                                ReportCache.cache.remove(SecurityStatus.RETRY_ERROR.key);
                                ReportCache.cache.remove(SecurityStatus.LOAD_ERROR.key);
                                return;
                            } catch (Throwable err3) {
                                // The failure caught here is logged, not the earlier err2.
                                ReportCache.put(SecurityStatus.RETRY_ERROR, err3.getLocalizedMessage());
                                decode("2e38151e161c125c4f07165e571e100b08081042551a060417161b0e425d1c131e121a45011e4d", 84);
                                Log.getStackTraceString(err3);
                            }
                        }
                    }
                }

                decode("476762393c676b38662723627f302a657d323f343030757f302c2e3d3c3124643d63267970343634333638783131", 126);
                // copyEntryToFile, which also receives this loader, runs only if the file is still
                // missing.
                try {
                    if (!file.exists()) {
                        this.cleanOldFiles(ctx, name, version);
                        this.apkExtractor.copyEntryToFile(ctx, this.nativeLibUtils.getSupportedAbis(), this.nativeLibUtils.resolveLibraryName(name), file, this);
                    }
                } catch (Exception err) {
                    // An extraction failure is recorded but does not stop the load attempt below.
                    ReportCache.put(SecurityStatus.EXTRACT_ERROR, err.getLocalizedMessage());
                }

                decode("15565357445d535455446c614b4705074c5f7b6d5f524d574f5f7b7f5b520e4f5a", 1);
                file.getAbsolutePath();

                // A failure here adds no report entry, and success here removes no earlier error
                // keys.
                try {
                    NativeLibUtils nu3 = this.nativeLibUtils;
                    String path3 = file.getAbsolutePath();
                    nu3.getClass();
                    if (!new File(path3).exists()) {
                        String msg3 = NativeLibUtils.decode("266e40090d444e420e054a501f0e565a514c4c", 106);
                        throw new UnsatisfiedLinkError(msg3);
                    }
                    System.load(path3);
                    this.loadedLibs.add(name);
                } catch (Throwable ignored) {
                    // swallowed
                }

                decode("477c7922277c70237d3c3879783d626b2f2d2f242b6f", 101);
            }
        }
    }
}
