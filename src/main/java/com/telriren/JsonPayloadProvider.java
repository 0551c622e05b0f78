package com.telriren;

import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON keyed "0" and "1" by the position of each lookup key. Null or empty native results
 * are left out, and if both are missing the result is "" rather than "{}".
 */
public final class JsonPayloadProvider
        implements Supplier {
    @Override
    public final Object get() {
        String[] keys = new String[]{StringTable.decodeString("4e5c001c57504044465f525a52570b02434a40", 77), StringTable.decodeString("4e2d71753e272c3b39726f243828", 60)};
        JSONObject json = new JSONObject();
        for (int i = 0; i < 2; i++) {
            String key = keys[i];
            try {
                Object result = HelperJNI.invoke(52, new Object[]{key});
                if (result != null) {
                    String value = (String) result;
                    if (!TextUtils.isEmpty(value)) {
                        json.put(String.valueOf(i), value);
                    }
                }
            } catch (JSONException e) {
            }
        }
        return json.length() == 0 ? "" : json.toString();
    }
}
