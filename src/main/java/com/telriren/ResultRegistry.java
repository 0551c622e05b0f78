package com.telriren;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * Runs a collector into a ResultHolder: done once it returned, whatever it returned; a throw is
 * reported and leaves the holder not done.
 */
public abstract class ResultRegistry {
    public static ResultHolder holderOf(Supplier collector) {
        ResultHolder holder = new ResultHolder();
        try {
            holder.value = collector.get();
            holder.done = true;
        } catch (Throwable t) {
            ReportCache.put(SecurityStatus.COLLECT_ERROR, ReportCache.toJson(t));
        }
        return holder;
    }

    /** One collector's packed values split over count holders, keyed 0 to count - 1. */
    public static HashMap holdersOf(Supplier collector, int count) {
        ResultHolder whole = holderOf(collector);
        HashMap holders = new HashMap();
        for (int i = 0; i < count; i++) {
            ResultHolder part = new ResultHolder();
            part.done = whole.done;
            part.value = whole.value instanceof JSONArray ? ((JSONArray) whole.value).opt(i) : i == 0 ? whole.value : null;
            holders.put(i, part);
        }
        return holders;
    }
}
