package com.telriren;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public final class DeviceIdSupplier implements Supplier {

    public final Context context;

    public DeviceIdSupplier(final Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
				// Without this permission nothing is queried and null is returned.
				if(!CompatUtils.hasPermission(context,
						StringTable.decodeString("496b65242e6f676f6c6e2c28686d717a616a2d39657a7e786a6670663a2e73722f39727078637d677d6166271b7063627c7f73717063786d6171", 86))) {
            StringTable.decodeString("6d1d3c06046d61203b7a672866793c3e362d3329332f28", 24);
            return null;
        }
			Cursor cursor = null;
			String hexData = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse(StringTable.decodeString("4908051e150f1e4a1104480806474d0c040c0f0d4f4b0b0e121902094e4d10114c4d101213001b0e0212", 53)),
							null, null, new String[]{StringTable.decodeString("4b6f6a767d666d5b566d", 81)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The projection is null, so all columns are returned and index 1 is the second
                // one.
                final String data = cursor.getString(1);//参数是第几列 而非类型
                if (!TextUtils.isEmpty(data)) {
                    // The value must parse as a decimal long, e.g. "255" becomes "ff". Non-numeric
                    // text throws, is swallowed, and null is returned.
                    hexData = Long.toHexString(Long.parseLong(data));
                }
                Log.d(StringTable.decodeString("6d1839030100012530393b", 29), StringTable.decodeString("4d1f0c2e290832304307", 44) + hexData);
            }
        } catch (Throwable ignore) {
        } finally {
            // The cursor is closed on every path, and close failures are ignored.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable ignore) {
            }
        }
        // Null when there is no permission, no row, empty data, or any query or parse failure.
        return hexData;
    }
}
