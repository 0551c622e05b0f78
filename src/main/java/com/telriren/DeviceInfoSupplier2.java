/*
 * Gathers device values into a JSON snapshot. Nineteen query strings from StringTable.decodeString
 * are each passed to HelperJNI.invoke with code 52. Every non-empty String answer is stored under
 * its query's index. get returns the JSON text, or null when no answer was kept.
 */
package com.telriren;

import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import org.json.JSONObject;

public final class DeviceInfoSupplier2 implements Supplier {

    /**
     * Creates a new instance on every call; the supplier holds no state.
     */
    public static DeviceInfoSupplier2 create() {
        return new DeviceInfoSupplier2();
    }

    @Override  // com.telriren.Supplier
    public final Object get() {
        JSONObject json = new JSONObject();
        // Array position becomes the JSON key, so reordering these entries changes which key each
        // value is stored under.
        String[] queries = new String[19];
        queries[0] = StringTable.decodeString("5551514b0c0b53431b0e425b4116584d0840475753",90);
        queries[1] = StringTable.decodeString("556d6d7730376f7f27207c776c673a26",102);
        queries[2] = StringTable.decodeString("552323397e792131697b302c3c35",40);
        queries[3] = StringTable.decodeString("5529293374732b3b637328041a353c3f02152b2a262c2f",34);
        queries[4] = StringTable.decodeString("553e3e2463643c2c7479382e25",53);
        queries[5] = StringTable.decodeString("5577776d2a2d75653d2a70526b6257307e6b2e66617175",124);
        queries[6] = StringTable.decodeString("5558584205025a4a12095f4c59414b",83);
        queries[7] = StringTable.decodeString("555b5b4106015949111f58564d414543475a4c",80);
        queries[8] = StringTable.decodeString("4e0b575318010a1d1f5459191c000b101b5c49021e0e07",26);
        queries[9] = StringTable.decodeString("5d07021e1531136b501c051f2f331c11",4);
        queries[10] = StringTable.decodeString("5d03061a1135176f5418011b2b34191f1d143b3e0e070d",0);
        queries[11] = StringTable.decodeString("4e2478673b2432282f2e637a3536222a3e3b2e383e2e2e",53);
        queries[12] = StringTable.decodeString("4c3f3d2b30302d7074322d2b21616d27",38);
        queries[13] = StringTable.decodeString("4c6e6c7a61617c213d7a767a41157a7b7c7c",119);
        queries[14] = StringTable.decodeString("4c6e6c7a61617c213d7a767a415c7b7b7b",119);
        queries[15] = StringTable.decodeString("4d59455516105805054a474377714f41455a5e",65);
        queries[16] = StringTable.decodeString("4d504c5c1f19510c064b437f7f454f595e5949",72);
        queries[17] = StringTable.decodeString("4e356964252833302b262d293f",36);
        queries[18] = StringTable.decodeString("5546465c1b1c44540c1e554959191c435c5e42",77);
        int i = 0;
        while (i < 19) {
            try {
                // A non-String result throws ClassCastException; that, like a JSONException from
                // put, ends the loop with earlier values kept.
                Object result = HelperJNI.invoke(52, new Object[]{queries[i]});
                if (result != null) {
                    String value = (String) result;
                    if (!TextUtils.isEmpty(value)) {
                        // Keys are the index as text, e.g. the answer to queries[7] goes under
                        // "7"; skipped queries leave gaps in the keys.
                        json.put(String.valueOf(i), value);
                    }
                }
                i++;
            } catch (Exception e) {
                // Stop querying but keep the values collected so far.
                break;
            }
        }
        // An empty object is reported as null rather than "{}".
        if (json.length() > 0) {
            return json.toString();
        }
        return null;
    }
}
