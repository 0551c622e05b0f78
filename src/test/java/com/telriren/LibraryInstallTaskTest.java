/*
 * Runs LibraryInstallTask once with a set cipher value and checks that the value lands in the
 * PrefsWriter preferences and in a file of the app's files directory.
 */
package com.telriren;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryInstallTaskTest {

    @Test
    public void storesTheCipherValueInPreferencesAndAFile() {
        Context context = RuntimeEnvironment.getApplication();
        StringCipher.INSTANCE.value = "cipher-value";
        new LibraryInstallTask(StringCipher.INSTANCE, context, false).run();
        assertTrue(context.getSharedPreferences(PrefsWriter.PREFS_NAME, 0).getAll().containsValue("cipher-value"));
        // Any file in the files directory may hold the value; neither its name nor the preference
        // key is checked.
        File[] files = context.getFilesDir().listFiles();
        assertTrue(Arrays.stream(files).anyMatch(f -> "cipher-value".equals(FileUtils.readFileText(f))));
    }
}
