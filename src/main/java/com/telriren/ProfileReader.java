/*
 * get gathers three inputs and hands them to DeviceInfo.combine. The first is two values looked up
 * by key through SettingsProbe.probe. The second is the text of one file with two patterns
 * removed. The third is the number of entries in one directory whose names match a pattern. Each
 * input fails on its own: a missing, unreadable or failing file gives null text, a failed listing
 * keeps the partial count, and a probe map with fewer than two entries gives nulls. No fields are
 * kept, so calls are independent.
 */
package com.telriren;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Supplier that combines a settings map, the text of one file and a count of matching directory
 * entries through DeviceInfo.combine.
 */
public final class ProfileReader
        implements Supplier {
    public static ProfileReader create() {
        return new ProfileReader();
    }

    @Override
    public final Object get() {
        String[] keys = new String[]{StringTable.decodeString("6c231c0d0717011d1c", 13),
                StringTable.decodeString("743a000500050004", 31),
                StringTable.decodeString("51020b01094c4e0f0c08", 12)};
        String[] probeKeys = SettingsProbe.keys;
        // The probe gets the first of SettingsProbe.keys and the three decoded keys wrapped in a
        // StringListProvider; only keys[0] and keys[1] are read from the returned map.
        Map properties = (Map) SettingsProbe.probe(probeKeys, probeKeys[0], new StringListProvider(keys));
        String path = StringTable.decodeString("137422227463293b37222e3e747422222f39206a643b2d72643b2d6d37643b2d3b3c3f3c76643b2d342f2021181a24310f113c3f3c", 36);
        File file = new File(path);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        boolean bl = file.exists();
        String countText = "";
        String content;
        // A missing or unreadable file leaves content null, unlike an empty file, which gives
        // empty text.
        if (bl && file.canRead()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                // Reads in 1024-byte chunks until read returns -1, so the whole file is held in
                // memory before it is converted.
                byte[] byArray = new byte[1024];
                int n;
                while ((n = fileInputStream.read(byArray)) != -1) {
                    byteArrayOutputStream.write(byArray, 0, n);
                }
                byte[] bytes = byteArrayOutputStream.toByteArray();
                if (bytes.length == 0) {
                    content = "";
                } else {
                    // The bytes are decoded with the charset named by FileUtils.decodeString, and
                    // the two strings removed afterwards go through replaceAll, which treats them
                    // as regular expressions.
                    content = new String(bytes, FileUtils.decodeString("0633205927", 94))
                            .replaceAll(FileUtils.decodeString("0f15", 75), "")
                            .replaceAll(FileUtils.decodeString("73", 23), "");
                }
            }
            catch (Exception exception) {
                FileUtils.decodeString("014a79785f52787422", 17);
                ReportCache.toJson(exception).toString();
                content = null;
            }
            finally {
                // Both streams are closed whether or not reading succeeded, and close failures are
                // ignored so they cannot replace the content already set.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    }
                    catch (IOException iOException) {}
                }
                try {
                    byteArrayOutputStream.close();
                }
                catch (IOException iOException) {}
            }
        } else {
            content = null;
        }
        // Counts the directory entries whose names match the pattern; a failure keeps the count reached so far.
        int count = 0;
        try {
            File[] files = new File(StringTable.decodeString("135d0b0b5d4a00121e0b07175d5d0b0b061009434d12045b", 13)).listFiles();
            if (files != null) {
                int length = files.length;
                int index = 0;
                while (index < length) {
                    // String.matches must match the whole entry name, not just part of it, for an
                    // entry to count.
                    if (files[index].getName().matches(StringTable.decodeString("62012f3912572128584a33", 48))) {
                        count++;
                    }
                    index++;
                }
            }
        }
        catch (Throwable throwable) {}
        StringTable.decodeString("5b0615333701322819132f3f1c531e0145", 8);
        // Zero is passed as empty text, so no matches and an immediate listing failure look the
        // same; three matches give "3".
        if (count != 0) {
            countText = String.valueOf(count);
        }
        // The size check counts all entries, but the values are fetched by key, so a map with two
        // unrelated keys still passes nulls through Map.get.
        return properties != null && properties.size() >= 2
                ? DeviceInfo.combine(content, properties.get(keys[0]), properties.get(keys[1]), countText)
                : DeviceInfo.combine(content, null, null, countText);
    }
}
