package com.telriren;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Returns the identifier held in ValueCache. When the cache is empty it fills it from preferences,
 * then from a file. A null context gives null.
 */
public final class ConfigValueSupplier implements Supplier {
    public final Context context;
    public final SdkConfig config;

    public ConfigValueSupplier(Context context, SdkConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public final Object get() {
        Context context = this.context;
        SdkConfig config = this.config;
        StringCipher cache = StringCipher.INSTANCE;
        String value;
        if (context == null) {
            value = null;
        } else {
            boolean flag = config.enabled;
            // This runs on every call with a context, even when the cache is already filled, and
            // before any preference read below.
            FileMigrator.migratePrefs(context, StringCipher.decode("126d6661717d797f717170", 0), flag);
            if (TextUtils.isEmpty(cache.value)) {
                if (flag) {
                    // Move a value stored under the legacy key into the cache
                    String legacyKey = StringCipher.decode("122a2120272b37", 71);
                    String legacyValue = context.getSharedPreferences(PrefsWriter.PREFS_NAME, Context.MODE_PRIVATE)
                            .getString(legacyKey, "");
                    if (!TextUtils.isEmpty(legacyValue)) {
                        cache.value = legacyValue;
                        if (!TextUtils.isEmpty(cache.value)) {
                            boolean syncFlag = config.enabled;
                            Thread thread = new Thread(new LibraryInstallTask(cache, context, syncFlag));
                            thread.setName(StringCipher.decode("32090809081f0e09051515090e53", 114));
                            thread.start();
                        }
                        // The legacy key is removed only after a non-empty value was copied into
                        // the cache.
                        PrefsWriter.remove(context, StringCipher.decode("122a2120272b37", 71));
                    }
                }
                String key = FileMigrator.buildProductFileName(StringCipher.decode("121e1512020e0a0c020203", 115), flag);
                String stored = context.getSharedPreferences(PrefsWriter.PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
                // A stored empty string leaves the cache as it is (empty, or holding the legacy
                // value just moved), so the file fallback below still runs when it is empty.
                if (!TextUtils.isEmpty(stored)) {
                    cache.value = stored;
                }
            }
            FileMigrator.migrate(context,
                    new File(context.getFilesDir().getAbsolutePath(), StringCipher.decode("687933242b", 94))
                            .getAbsolutePath(),
                    StringCipher.decode("12202b2c3c3034323c3c3d", 77), flag);
            if (TextUtils.isEmpty(cache.value)) {
                // Fall back to the value kept in the app's files directory
                cache.value = FileUtils.readFileText(new File(context.getFilesDir().getAbsolutePath(),
                        FileMigrator.buildProductFileName(StringCipher.decode("681953444b", 62), flag)));
            }
            value = cache.value;
        }
        // Values of 70 characters or fewer return null, but they stay in the cache.
        if (value != null && value.length() <= 70) {
            return null;
        }
        return value;
    }
}
