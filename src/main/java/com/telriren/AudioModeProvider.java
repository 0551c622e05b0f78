/*
 * Supplier whose get call fetches a system service by a name decoded through StringTable, casts it
 * to AudioManager and returns the current audio mode boxed as an Integer; nothing is cached
 * between calls.
 */
package com.telriren;

import android.content.Context;
import android.media.AudioManager;

public final class AudioModeProvider
        implements Supplier {

    public final Context context;

    public AudioModeProvider(Context context) {
        this.context = context;
    }

    public static AudioModeProvider create(Context context) {
        return new AudioModeProvider(context);
    }

    // 提供 AudioManager 的模式
    @Override
    public final Object get() {

        AudioManager audioManager = (AudioManager) context.getSystemService(StringTable.decodeString("5d01041813", 25));

        return audioManager.getMode();
    }
}
