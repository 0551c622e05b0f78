/*
 * Sorts files by a numeric key parsed from each file name, placing files with larger keys first.
 */
package com.telriren.android.bugly.sorting;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {

    public FileNameComparator() {
    }

    public int compare(Object o1, Object o2) {
        return compareFiles((File) o1, (File) o2);
    }

    // Orders files by the key parsed from their names, largest first
    public int compareFiles(File f1, File f2) {
        long l1 = FileNameParser.parseSortKey(f1.getName());
        long l2 = FileNameParser.parseSortKey(f2.getName());
        long l = l1 - l2;
        // A positive difference means f1 has the larger key, so f1 sorts first: keys 5 and 3 give
        // 2, which returns -1.
        if (l > 0) {
            return -1;
        } else if (l == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
