/*
 * Pairs an open zip archive with one of its entries so both can be passed around as one immutable
 * value.
 */
package com.telriren;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ApkEntryRef {
    public final ZipEntry entry;
    public final ZipFile zipFile;

    public ApkEntryRef(ZipFile zipFile, ZipEntry entry) {
        this.zipFile = zipFile;
        this.entry = entry;
    }
}
