package com.telriren;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Reads one string column from the first row of a content provider whose URI is picked by a fixed
 * identifier. Any failure yields null.
 */
public final class ContentProviderIdentifierClient extends ConnectionManagerBase {
    static {
        decode("111a170c071d0c5803165a1a14554e09090f574e0d084b713b22340b0f091b17014b703b171d0c0b19191a012d3b5d76181e1b",
                103);
        decode("13292124", 88);
        decode("11050813180213471c0945050b4a5116161048511217546e243d2b14101604081e546f24080213140606051e322442701e010412",
                120);
        decode("11131e050e1405510a1f53131d5c470000065e4704014278322b3d020600121e084279321e14050210101308243254711f171204",
                110);
        decode("04647e6a63", 2);
        decode("1d616762", 30);
        decode("25425b59564f", 45);
        decode("04697673", 15);
    }

    public ContentProviderIdentifierClient(Context context, ResultCollector resultCollector) {
        super(context, resultCollector);
    }

    // Hex-encoded, XOR-chained string decoding
    public static String decode(String encoded, int seed) {
        try {
            // An odd-length input drops its last character. An empty input makes bytes[0] throw,
            // which is caught and returns "".
            int length = encoded.length() / 2;
            char[] hexChars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int j = 0; j < length; j++) {
                int pos = j * 2;
                // Uppercase or non-hex characters are not rejected. indexOf returns -1 and that
                // value is ORed into the byte.
                int high = "0123456789abcdef".indexOf(hexChars[pos]) << 4;
                bytes[j] = (byte) ("0123456789abcdef".indexOf(hexChars[pos + 1]) | high);
            }
            // Each byte is XORed with the previously decoded byte and the key, so bytes must be
            // decoded in order from index 0. For example, seed 103 (0x67) gives key 0x16.
            byte key = (byte) (seed ^ 0x71);
            byte current = (byte) (bytes[0] ^ 0x72);
            bytes[0] = current;
            for (int j = 1; j < length; j++) {
                current = (byte) (current ^ bytes[j] ^ key);
                bytes[j] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String getName() {
        return decode("24242422", 74);
    }

    @Override
    public final String getLabel() {
        return JniStringHelper.callNative(decode("0049150c4b4b4d151548090c4743554e5255", 37));
    }

    @Override
    public final String getOutput() {
        String currentId = decode("1d535550", 44);
        int vendor;
        // The hash only narrows the candidates and equals confirms the match. A colliding string
        // that is not equal still maps to -1.
        switch (currentId.hashCode()) {
            case 3403373:
                vendor = currentId.equals(decode("1d313732", 78)) ? 0 : -1;
                break;
            case 2986299:
                vendor = currentId.equals(decode("1370787d", 1)) ? 1 : -1;
                break;
            case 3611910:
                vendor = currentId.equals(decode("042a3530", 76)) ? 2 : -1;
                break;
            default:
                vendor = -1;
                break;
        }
        String identifier = null;
        Uri uri;
        switch (vendor) {
            case 0:
                uri = Uri.parse(decode("113c312a213b2a7e25307c3c3273682f2f2971682b2e6d571d04122d292f3d31276d561d313b2a2d3f3f3c270b1d7b503e383d", 65));
                break;
            case 1:
                uri = Uri.parse(decode("113f32292238297d26337f3f31706b2c2c2a726b282d6e541e07112e2a2c3e32246e551e3238292e3c3c3f24081e785d333b3e28", 66));
                break;
            case 2:
                uri = Uri.parse(decode("11757863687263376c7935757b3a2166666038216267241e544d5b64606674786e241f54787263647676756e425432006e717462", 8));
                break;
            default:
                // An unrecognised identifier is logged and returns null before any query is made.
                String msg = decode("31436e61607a3527687b7a6b25286c25356c6874", 16);
                connections.add(msg);
                return null;
        }
        Cursor cursor;
        try {
            // Resolver failures are swallowed. A null cursor skips reading, so the result stays
            // null.
            cursor = this.context.getContentResolver().query(uri, null, null, null, null);
        } catch (Throwable e) {
            decode("04010107514f1a0e09152e335a5b41", 111);
            e.toString();
            cursor = null;
        }
        // Only the first row is read. An empty cursor leaves the result null.
        if (null != cursor && cursor.moveToNext()) {
            try {
                int columnIndex = cursor.getColumnIndex(decode("04100a1e17", 118));
                // getColumnIndex returns -1 when the column is absent, which leaves the result
                // null.
                if (columnIndex >= 0) {
                    identifier = cursor.getString(columnIndex);
                }
            } catch (Throwable e) {
                String errorMsg =
                        decode("3726110c0c43460e1c1a5f430615141c161856521d100b001a0b3726070d120b02064358165f", 96)
                                + ContentProviderIdentifierClient.class.getSimpleName()
                                + decode("780674524f5c4d544f481d53", 56) + e;
                connections.add(errorMsg);
                Log.e(decode("25455c5e5148", 42), decode("171c", 112), e);
            } finally {
                cursor.close();
            }
        } else if (null != cursor) {
            cursor.close();
        }
        return identifier;
    }

    @Override
    public final boolean isAvailable() {
        try {
            // Any exception from the native lookup counts as unavailable.
            String curTag = JniStringHelper.callNative(decode("022d2f3922223f62653232657f35393322253737342f233572653e3d3827253e2939", 73));
            return decode("43", 42).equals(curTag);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final void execute(ThreadPoolExecutor threadPoolExecutor) {
        collector.collect(this);
    }
}
