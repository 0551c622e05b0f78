package com.telriren;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files whose names start with the given prefix.
 */
public final class PrefixFilter implements FilenameFilter {
    public final String prefix;

    public PrefixFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith(this.prefix);
    }
}
