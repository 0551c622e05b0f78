/*
 * Reads a key-value set through KeyValueReader and builds two strings from four of its entries,
 * each pair joined with a decoded separator only when both parts are non-empty. The two strings go
 * to DeviceInfo.combine, whose result is what get returns.
 */
package com.telriren;

import android.content.Context;

import java.util.HashMap;

public final class ParamsSupplier implements Supplier {
    public final Context context;

    public ParamsSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        HashMap loadProperties = KeyValueReader.read(this.context, StringTable.decodeString("4c646424", 104));
        String extra = "";
        String primary;
        String secondary;
        // A null or empty set leaves both entries empty, so get returns a combination of two empty
        // strings.
        if (loadProperties != null && loadProperties.size() > 0) {
            primary = (String) loadProperties.get(StringTable.decodeString("4c000040", 12));
            secondary = (String) loadProperties.get(StringTable.decodeString("481f05", 18));
        } else {
            primary = "";
            secondary = "";
        }
        // Only when both lookups return null is the first result forced empty; otherwise a
        // non-empty primary leads, e.g. "a" and "b" give "a", separator, "b", "a" and "" give "a",
        // and an empty primary keeps secondary as it is.
        if (primary != null || secondary != null) {
            if (StringUtils.isEmpty(primary)) {
                primary = "";
            }
            if (!StringUtils.isEmpty(primary)) {
                secondary = new StringBuilder(primary).append(StringUtils.isEmpty(secondary) ? "" : StringTable.decodeString("10", 1) + secondary).toString();
            } else if (StringUtils.isEmpty(secondary)) {
                secondary = "";
            }
        } else {
            secondary = "";
        }
        if (!StringUtils.isEmpty(secondary)) {
            // loadProperties cannot be null here, because a non-empty secondary can only come from
            // the map.
            String prefix = (String) loadProperties.get(StringTable.decodeString("4c4040002f724c5258", 76));
            String suffix = (String) loadProperties.get(StringTable.decodeString("486b715b58667872", 102));
            if (StringUtils.isEmpty(prefix)) {
                prefix = "";
            }
            if (StringUtils.isEmpty(suffix)) {
                suffix = "";
            }
            StringBuilder sb = new StringBuilder(prefix);
            // The same joining rule as above: an empty prefix gives just the suffix, and the
            // separator appears only between two non-empty parts.
            if (StringUtils.isEmpty(prefix)) {
                extra = suffix;
            } else if (!StringUtils.isEmpty(suffix)) {
                extra = StringTable.decodeString("10", 100) + suffix;
            }
            extra = sb.append(extra).toString();
        }
        return DeviceInfo.combine(new Object[]{secondary, extra});
    }
}
