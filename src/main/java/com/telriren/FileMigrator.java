/*
 * Copies a file, or a SharedPreferences value, from an old name to a name built for the current
 * environment, and moves one stored value from a key built without the debug environment to one
 * built with it. Each migrate method finds its source, builds the target name through
 * buildProductFileName and checks a done-flag in the PrefsWriter.PREFS_NAME preferences for two
 * specific names. It copies only when the target is absent and then sets that flag. All string
 * constants are turned back into text by decode at run time. Calls share state only through those
 * preferences and the files on disk.
 */
package com.telriren;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FileMigrator {

    public static final int key;

    static {
        key = 0;
        decode("583736081a0836301a06172123", 89);
        decode("58090b35243608032435291f1d", 103);
        decode("584647796b79474c6b7a665047", 40);
        decode("5823211f0e1c22290e1f033522", 77);
        decode("5804053b293b050e2938241210", 106);
        decode("5832300e1f0d33351f03122426", 92);
        decode("5835340a180a34321804152334", 91);
        decode("583c3e0011033d3b110d1c2a3d", 82);
    }

    /**
     * Reads toDec as lowercase hex pairs, then undoes a chained XOR, so byte i depends on every
     * byte before it. An odd trailing hex digit is ignored. Empty input makes bs[0] throw, and the
     * catch turns that into "". Characters outside 0-9a-f give indexOf -1 and produce wrong bytes
     * rather than an error.
     */
    public static String decode(String toDec, int prime) {
        try {
            int subL = toDec.length() / 2;
            char[] HEX = toDec.toCharArray();
            byte[] bs = new byte[subL];
            for (int i = 0; i < subL; i++) {
                int pos = i * 2;
                // Each pair gives one byte, high digit shifted by four: "3f" gives (3 << 4) | 15 =
                // 63.
                int high = "0123456789abcdef".indexOf(HEX[pos]) << 4;
                bs[i] = (byte) ("0123456789abcdef".indexOf(HEX[pos + 1]) | high);
            }
            // The prime only enters through k, which the loop uses from index 1 on. For a
            // two-character input such as "07" or "1b" the loop never runs, so every call with the
            // same two characters returns the same text whatever prime is passed.
            byte k = (byte) (prime ^ 0x43);
            byte pre = (byte) (bs[0] ^ 0x2a);
            bs[0] = pre;
            for (int iIdx = 1; iIdx < subL; iIdx++) {
                // pre holds the previous decoded byte, so decoding must run strictly left to
                // right.
                pre = (byte) (pre ^ bs[iIdx] ^ k);
                bs[iIdx] = pre;
            }
            return new String(bs, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void migrate(Context context, String oldName, String protocol,
                               boolean isProductEnv) {
        File oldFile = new File(oldName);
        String prefFileKey = null;
        String prefHookKey = null;
        // The done-flag keys differ by environment, so product and non-product migrations are
        // tracked separately.
        if (isProductEnv) {
            prefFileKey = decode("584b4a7466744a4166776b5d5f", 37);
            prefHookKey = decode("5815142a382a14123824350301", 123);
        } else {
            prefFileKey = decode("581e1c2233211f1433223e080a", 112);
            prefHookKey = decode("5806043a2b3907012b37261012", 104);
        }
        // Fallback source: oldName plus a separator plus the first 32 characters of the hash of
        // the debug environment value. When readEnv returns null no fallback is tried, and the
        // copy below is skipped by the later exists check.
        if (!oldFile.exists()) {
            String env;
            decode("4743495254525602094608094c47460f4b144656040148424e0209465c13025a565d404015",
                    4);
            // 原始文件不存在，读取环境变量
            env = DebugEnvChecker.readEnv();
            if (env != null) {
                StringBuilder builder = TextBuilder.fromString(oldName).append(decode("07", 92));
                String digest = DigestUtil.hash(env);
                // substring(0, 32) needs a digest of at least 32 characters when it is not empty.
                oldName = builder.append(!TextUtils.isEmpty(digest) ? digest.substring(0, 32) : digest)
                        .toString();
                oldFile = new File(oldName);
                if (!oldFile.exists()) {
                    decode("4712180305030753581759581d16175e4f0a1b52451707555019131f5358170d42530b070c111144",
                            85);
                    return;
                }
            }
        }
        // Built from the bare file name, so the target always sits next to the source, in
        // oldFile's parent directory.
        String newName = buildProductFileName(oldFile.getName(), isProductEnv);
        // If the environment adds nothing to the name, the source would be its own target, so
        // nothing is copied.
        if (oldFile.getName().equals(newName)) {
            decode("476a607b7d7b7f2b28616b672b2869666b2e622c69686c7a68782b28616b672b206162662b2b7a6a7a63713c",
                    45);
            return;
        }
        // For this protocol, a stored "1b" marker means an earlier run already migrated the file.
        // The success path below writes the same marker.
        if (decode("7e0f0403131f1b1d131312", 92).equals(protocol)) {
            SharedPreferences sp = context.getSharedPreferences(PrefsWriter.PREFS_NAME, Context.MODE_PRIVATE);
            String prefs = sp.getString(prefFileKey, "");
            if (decode("1b", 29).equals(prefs)) {
                decode("0a11504a5e57020e5d14565a4b094608094c4746030a434952545256",
                        4);
                return;
            }
        }

        if (decode("5e772e2968626b6c7d3e236a2e79", 36).equals(protocol)) {
            SharedPreferences sp = context.getSharedPreferences(PrefsWriter.PREFS_NAME, Context.MODE_PRIVATE);
            String hook = sp.getString(prefHookKey, "");
            if (decode("1b", 2).equals(hook)) {
                decode("0a74352f3b32676b3871333f2e6c236d6c292223666f262c37313733",
                        97);
                return;
            }
        }
        // Uses getParent, so a bare relative oldName gives a null parent and the target resolves
        // against the working directory.
        File newFile = new File(oldFile.getParent(), newName);
        if (oldFile.exists()) {
            // An existing target is never overwritten, and in that case no flag is written either.
            if (!newFile.exists()) {
                CopyOnWriteArrayList list = FileRegistry.fileList;
                String oldPath = oldFile.getAbsolutePath();
                String newPath = newFile.getAbsolutePath();
                FileOutputStream fos = null;
                FileInputStream in = null;
                try {
                    in = new FileInputStream(oldPath);
                    fos = new FileOutputStream(newPath);
                    byte[] buf = new byte[1024];

                    int len = -1;
                    // Copies in 1024-byte chunks until read returns -1 at end of file.
                    while ((len = in.read(buf)) > 0) {
                        fos.write(buf, 0, len);
                    }

                } catch (Throwable e) {
                    // Both streams are closed before the delete, so an open handle does not keep
                    // the partial file in place.
                    IoUtils.closeQuietly(in);
                    IoUtils.closeQuietly(fos);
                    // A partial copy is removed, so a later run copies again.
                    newFile.delete();
                    decode("47606a7177717521226b616d2122636c6129", 39);
                    return;
                }
                // Streams are closed on success too. The source file is kept, not deleted.
                IoUtils.closeQuietly(in);
                IoUtils.closeQuietly(fos);
                // 迁移成功，记录结果
                if (decode("7e313a3d2d2125232d2d2c", 98).equals(protocol)) {
                    PrefsWriter.putString(context, prefFileKey, decode("1b", 55));
                    decode("0a10425c5a560211504a5e570256", 4);
                }

                if (decode("5e0e5750111b121504475a135700", 93).equals(protocol)) {
                    PrefsWriter.putString(context, prefHookKey, decode("1b", 25));
                    decode("0a3d6f71777b2f3c7d67737a2f7b", 41);
                }
            }
        } else {
            decode("475c564d4b4d491d1659171653585910540b59491b1e575d511d1659430c1d4549425f5f0a",
                    27);
        }
    }

    /**
     * Same flow as migrate, but the data is one string stored under filename in a source
     * preferences file, and it is copied into PrefsWriter.PREFS_NAME under the target name.
     */
    public static void migratePrefs(Context context, String filename, boolean isProductEnv) {
        String prefFileKey = null;
        String prefHookKey = null;
        if (isProductEnv) {
            prefFileKey = decode("587c7d4351437d7651405c6a7d", 18);
            prefHookKey = decode("581d1c2230221c1a302c3d0b1c", 115);
        } else {
            prefFileKey = decode("586e6c5243516f6443524e786f", 0);
            prefHookKey = decode("58686a544557696f4559487e69", 6);
        }
        String sourcePrefsName = decode("4c4a736d5a48525640", 2);
        String hookFileName = PrefsWriter.PREFS_NAME;
        String key = filename;
        SharedPreferences sp = context.getSharedPreferences(sourcePrefsName, Context.MODE_PRIVATE);
        String content = sp.getString(key, "");
        // When the plain key has no value, the key gets the same debug-digest suffix as in
        // migrate, and a second preferences file is read.
        if (TextUtils.isEmpty(content)) {
            String env;
            decode("5936656322382c25707c2f66703d28313860397b347a7b3e35347178313b20262024",
                    118);
            // Preference 为空，尝试读取调试环境的环境变量
            env = DebugEnvChecker.readEnv();
            if (env != null) {
                StringBuilder builder = TextBuilder.fromString(filename).append(decode("07", 125));
                String digest = DigestUtil.hash(env);
                key = builder.append(!TextUtils.isEmpty(digest) ? digest.substring(0, 32) : digest)
                        .toString();
                // Mode 0 is Context.MODE_PRIVATE.
                sp = context.getSharedPreferences(decode("4c477e6057455f5b4d", 15), 0);
                content = sp.getString(key, "");
            }
            // Also reached when readEnv returned null, in which case content is still empty.
            if (TextUtils.isEmpty(content)) {
                decode("590251541d0c4557160c181144481b5244091c050c540d4f004e4f0a0100454c050f14121410",
                        66);
                return;
            }
        }
        if (decode("7e262d2a3a3632343a3a3b", 117).equals(filename)) {
            SharedPreferences prefs = context.getSharedPreferences(PrefsWriter.PREFS_NAME, Context.MODE_PRIVATE);
            String prefs_content = prefs.getString(prefFileKey, "");
            // 已处理过，无需再处理
            if (decode("1b", 29).equals(prefs_content)) {
                decode("0a4a1950121e0f4d024c4d080302474e070d16101612", 64);
                return;
            }
        }
        if (decode("5e386166272d242332716c256136", 107).equals(filename)) {
            SharedPreferences prefs = context.getSharedPreferences(PrefsWriter.PREFS_NAME, Context.MODE_PRIVATE);
            String prefs_content = prefs.getString(prefHookKey, "");
            if (decode("1b", 32).equals(prefs_content)) {
                decode("0a6330793b3726642b6564212a2b6e672e243f393f3b", 105);
                return;
            }
        }
        String targetName = buildProductFileName(filename, isProductEnv);
        // When the environment leaves the name unchanged there is no separate target to fill.
        if (!filename.equals(targetName)) {
            SharedPreferences sharedPre = context.getSharedPreferences(PrefsWriter.PREFS_NAME, Context.MODE_PRIVATE);
            String value = sharedPre.getString(targetName, "");
            // A target that already holds a value is kept, and the source entry is left in place
            // either way.
            if (TextUtils.isEmpty(value)) {
                PrefsWriter.putString(context, targetName, content);
                decode("470f051e181e1a4e58085b400517524a04014f5c0e10161a4e580d1d0b0d1d0b59",
                        72);
                if (decode("7e0d0601111d191f111110", 94).equals(filename)) {
                    PrefsWriter.putString(context, prefFileKey, decode("1b", 107));
                    decode("0a53011f1915415213091d144115", 71);
                }
                if (decode("5e3e6760212b222534776a236730", 109).equals(filename)) {
                    PrefsWriter.putString(context, prefHookKey, decode("1b", 36));
                    decode("0a0557494f431704455f4b421743", 17);
                }
            }
        } else {
            decode("470e041f191f1b4f59095a410416534c0d020f4a06480d0c081e0c1c4f59095a410416534f1e0e1e071558",
                    73);
        }
    }

    /**
     * Appends a product suffix when isProductEnv is true, then a separator and a 32-character
     * digest prefix when readEnv is non-null. For a name "a" with both set, the result is "a" +
     * suffix + separator + 32 characters. readEnv is called again on each use.
     */
    public static String buildProductFileName(String protocol, boolean isProductEnv) {
        String result = protocol;
        String env = DebugEnvChecker.readEnv();
        if (isProductEnv) {
            result = TextBuilder.fromString(result).append(decode("5a38293b", 106)).toString();
        }
        if (env != null) {
            StringBuilder builder = TextBuilder.fromString(result).append(decode("07", 117));
            String digest = DigestUtil.hash(env);
            result = builder.append(!TextUtils.isEmpty(digest) ? digest.substring(0, 32) : digest)
                    .toString();
            decode("4d3b281e1e22242a3f3b121635317c6c25347d77362c24262a66233c6f66356a3e22242a3f3b7c7736353166233c6f",
                    122);
        }
        return result;
    }

    /**
     * The digest input is appId, appKey and the environment value joined by the separator. A null
     * environment is joined as the text "null" by string concatenation. Unlike
     * buildProductFileName, the full hash is appended, not cut to 32 characters.
     */
    public static String buildKey(String protocol, SdkConfig config) {
        String key = config.appId + decode("07", 24)
                + config.appKey + decode("07", 5) + DebugEnvChecker
                .readEnv();
        String finale = TextBuilder.fromString(protocol).append(decode("07", 115)).append(DigestUtil
                .hash(key)).toString();
        decode("4d2536071c23292c000a0d0c3503003c3a3421250c082b2f62692c351b093b643d2271742a343974203c3a3421256269282b2f783d2271",
                100);
        return finale;
    }


    /**
     * Moves a value from a key hashed from appId and appKey alone to the key from buildKey, which
     * also hashes the environment value. The old key is removed once the value is copied or the
     * new key already holds one.
     */
    public static void syncPrefs(Context context, SdkConfig config) {
        String false_key = null;
        String key = null;
        String keyPrefix = decode("5e356c7c3828", 102);
        String current = config.appId + decode("07", 114)
                + config.appKey;

        false_key = TextBuilder.fromString(keyPrefix).append(decode("07", 51)).append(DigestUtil
                .hash(current)).toString();
        decode("4d2c3f0e152a20250903051335202029130935333d282c050122266b60253c1200326d342b787d233d307d2935333d282c6b6021222671342b78",
                109);
        key = buildKey(decode("5e2d74642030", 126), config);
        // Equal keys mean there is nothing to move, and removing false_key would delete the live
        // value.
        if (false_key.equals(key)) {
            decode("47202a3137313561703f202a2f03096062232c2164286623222630223261703f202a2f0309606f2a387d61302030293b76",
                    103);
            return;
        }

        String value1 = context.getSharedPreferences(PrefsWriter.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(
                        false_key, "");
        String value2 = context.getSharedPreferences(PrefsWriter.PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
        // 需要迁移的值为空,直接返回
        if (TextUtils.isEmpty(value1)) {
            decode("5e1e010b0e2228414c1f56400d18010850094b044a4b0e05044148010b10161014",
                    70);
            return;
        }
        // Copy before remove, so a failure in between leaves the value under at least one key.
        if (TextUtils.isEmpty(value2)) {
            // 将 false_key 所指向的值迁移到 key 中
            PrefsWriter.putString(context, key, value1);
            // 删除错误的 key
            PrefsWriter.remove(context, false_key);
            decode("47141e0503050155440b141e1b373d54511f1a54420718120903554316061016061042",
                    83);
        } else {
            // The new key already has a value, which wins; the old entry is only dropped.
            PrefsWriter.remove(context, false_key);
            decode("472c263d3b3d396d6629676623282960247c3d3b3d2a397c7c332c26230f056c6d3539322f2f77247a3f202a313b6d7c332c26230f056c6326346b322d7e",
                    107);
        }
    }
}
