package com.telriren;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class EntryMaps {
    /** A map of the entries in order; a repeated key keeps its last value. */
    public static Map ofEntries(Map.Entry[] entries) {
        Map map = new LinkedHashMap();
        for (Map.Entry entry : entries) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
