package com.telriren;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public abstract class KeyValueReader {
    /** The key=value lines of the file at path; an unreadable file gives an empty map. */
    public static HashMap read(Context context, String path) {
        HashMap values = new HashMap();
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
            values.putAll(properties);
        } catch (Throwable ignored) {
        }
        return values;
    }
}
