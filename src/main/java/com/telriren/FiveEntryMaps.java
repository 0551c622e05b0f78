package com.telriren;

import java.util.AbstractMap;
import java.util.Map;

public abstract class FiveEntryMaps {
    /**
     * Passes the five pairs in argument order to EntryMaps.ofEntries, which decides how duplicate
     * keys are handled.
     */
    public static Map of(Object k1, Object v1, Object k2, Object v2, Object k3, Object v3, Object k4, Object v4, Object k5, Object v5) {
        return EntryMaps.ofEntries(new Map.Entry[]{new AbstractMap.SimpleEntry(k1, v1), new AbstractMap.SimpleEntry(k2, v2), new AbstractMap.SimpleEntry(k3, v3), new AbstractMap.SimpleEntry(k4, v4), new AbstractMap.SimpleEntry(k5, v5)});
    }

}
