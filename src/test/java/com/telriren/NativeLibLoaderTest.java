/*
 * Covers NativeLibLoader: loading a library that does not exist, and cleaning its extraction
 * directory.
 */
package com.telriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeLibLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void missingLibraryIsReportedAndNotMarkedLoaded() {
        // A missing library is not added to loadedLibs, and a RETRY_ERROR entry is left in the
        // report cache.
        NativeLibLoader loader = new NativeLibLoader();
        loader.load(context, "nolib", null);
        assertFalse(loader.loadedLibs.contains("nolib"));
        assertTrue(ReportCache.cache.containsKey(SecurityStatus.RETRY_ERROR.key));
    }

    @Test
    public void cleaningKeepsOnlyTheCurrentCopy() throws Exception {
        NativeLibLoader loader = new NativeLibLoader();
        // Both files start from the resolved library name; cleanOldFiles must delete the copy with
        // "old" appended and keep the file with the exact name.
        String libName = loader.nativeLibUtils.resolveLibraryName("guard");
        // the same private directory that the loader extracts into
        File dir = context.getDir(NativeLibLoader.decode("0e454b", 15), 0);
        assertTrue(new File(dir, libName).createNewFile());
        assertTrue(new File(dir, libName + "old").createNewFile());
        loader.cleanOldFiles(context, "guard", null);
        assertEquals(Arrays.asList(libName), Arrays.asList(dir.list()));
    }
}
