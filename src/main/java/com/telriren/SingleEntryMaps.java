package com.telriren;

import java.util.AbstractMap;
import java.util.Map;

public abstract class SingleEntryMaps {
    /**
     * Wraps one key and value pair and delegates to EntryMaps.ofEntries.
     */
    public static Map of(Object k1, Object v1) {
        return EntryMaps.ofEntries(new Map.Entry[]{new AbstractMap.SimpleEntry(k1, v1)});
    }

}
