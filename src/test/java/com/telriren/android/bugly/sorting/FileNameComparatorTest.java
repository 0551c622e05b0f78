/*
 * Sorts files by the digit run in their names, largest first.
 */
package com.telriren.android.bugly.sorting;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class FileNameComparatorTest {

    @Test
    public void ordersByTheNumberInTheNameLargestFirst() {
        // notes.txt has no digits and the 20-digit run exceeds a long, so both sort last, after
        // 20. They keep their input order because List.sort is stable.
        List<File> files = Arrays.asList(new File("crash_20.log"), new File("notes.txt"),
                new File("crash_300.log"), new File("crash_99999999999999999999.log"), new File("crash_21.log"));
        files.sort(new FileNameComparator());
        assertEquals(Arrays.asList("crash_300.log", "crash_21.log", "crash_20.log", "notes.txt",
                "crash_99999999999999999999.log"), files.stream().map(File::getName).toList());
    }
}
