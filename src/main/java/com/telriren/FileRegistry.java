package com.telriren;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The shared list of files that the SDK has migrated.
 */
public abstract class FileRegistry {
    public static final CopyOnWriteArrayList fileList = new CopyOnWriteArrayList();
}
