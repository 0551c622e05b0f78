package com.telriren;

import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import org.json.JSONObject;

/**
 * Supplier whose get() returns up to three values fetched through HelperJNI as a JSON object
 * string, or the exception message on failure.
 */
public final class DeviceInfo implements Supplier {

    public static DeviceInfo create() {
        return new DeviceInfo();
    }

    @Override
    public final Object get() {
        String[] table = StringTable.ENTRIES;
        try {
            JSONObject json = new JSONObject();
            String[] keys = new String[]{
                StringTable.decodeString("4f411c1555504c475c57", 86),
                StringTable.decodeString("4f530e0f4c4044", 68),
                StringTable.decodeString("4f603d226574747f7779", 119)
            };
            String[] names = new String[]{
                StringTable.decodeString("5d", 29),
                StringTable.decodeString("5e", 47),
                StringTable.decodeString("5f", 101)
            };

            // The bound 3 matches the length of both arrays; keys[i] pairs with names[i] by index.
            for (int i = 0; i < 3; i++) {
                String val = (String) HelperJNI.invoke(52, new Object[]{keys[i]});
                // Null or empty values are left out, so the JSON can have zero to three fields.
                if (val != null && !TextUtils.isEmpty(val)) {
                    json.put(names[i], val);
                }
            }
            return json.toString();
        } catch (Exception e) {
            // Callers get either JSON text or the message text, which may be null.
            return e.getMessage();
        }
    }
}
