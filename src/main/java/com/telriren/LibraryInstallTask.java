/*
 * A Runnable that saves the cipher's current value twice: once to preferences through PrefsWriter,
 * and once to a file in the app's files directory. Each name is built by FileMigrator from a
 * decoded base name and the flag.
 */
package com.telriren;

import android.content.Context;

import java.io.File;

public final class LibraryInstallTask implements Runnable {
    public final StringCipher cipher;
    public final Context context;
    public final boolean flag;

    public LibraryInstallTask(StringCipher cipher, Context context, boolean flag) {
        this.cipher = cipher;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public void run() {
        // One catch covers both writes, so if the preferences write throws, the file write is
        // skipped silently.
        try {
            PrefsWriter.putString(this.context, FileMigrator.buildProductFileName(StringCipher.decode("12474c4b5b5753555b5b5a", 42), this.flag), this.cipher.value);
            FileUtils.writeToFile(new File(this.context.getFilesDir().getAbsolutePath(), FileMigrator.buildProductFileName(StringCipher.decode("684802151a", 111), this.flag)), this.cipher.value);
        } catch (Exception ignored) {
        }
    }
}
