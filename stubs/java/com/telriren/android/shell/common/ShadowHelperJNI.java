package com.telriren.android.shell.common;

import android.os.Process;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the SDK's native library, which can't be had: the Robolectric host uses this
 * shadow in place of HelperJNI.n0. Each op computes from its arguments what its callers read
 * back; the key check (op 58) always refuses.
 */
@Implements(HelperJNI.class)
public class ShadowHelperJNI {
    /** The fields of the record being written (ops 35, 36, 83) and of the last one finished. */
    private static final Map<Integer, Object> open = new TreeMap<>();
    private static Map<Integer, Object> finished = new TreeMap<>();
    private static final AtomicLong sequence = new AtomicLong();
    private static volatile String token;

    @Implementation
    protected static Object n0(int op, Object arg) throws Exception {
        Object[] args = arg instanceof Object[] ? (Object[]) arg : new Object[0];
        switch (op) {
            case 58:
                return Boolean.FALSE;
            case 35:
                synchronized (open) {
                    open.clear();
                }
                return null;
            case 36:
                synchronized (open) {
                    open.put((Integer) args[0], args[1]);
                }
                return null;
            case 83:
                synchronized (open) {
                    finished = new TreeMap<>(open);
                }
                return null;
            case 12:
                return report(args);
            case 82:
                token = (String) args[0];
                return null;
            case 73:
                return sha256((byte[]) args[0]);
            case 87:
                return sha256(String.valueOf(args[0]).getBytes(StandardCharsets.UTF_8));
            case 47:
                return args[0] + "." + Long.toHexString(sequence.incrementAndGet());
            case 52:
                return Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, args[0]);
            case 66:
                return Process.myUid();
            default:
                return null;
        }
    }

    /** Op 12: the last finished record as JSON, with the token and key the report was made for. */
    private static byte[] report(Object[] args) throws Exception {
        JSONObject fields = new JSONObject();
        synchronized (open) {
            for (Map.Entry<Integer, Object> field : finished.entrySet()) {
                fields.put(String.valueOf(field.getKey()), String.valueOf(field.getValue()));
            }
        }
        JSONObject report = new JSONObject()
                .put("fields", fields)
                .put("silent", args[1])
                .put("token", token == null ? JSONObject.NULL : token);
        if (args[2] != null) {
            report.put("key", new JSONArray(Arrays.stream((int[]) args[2]).boxed().toArray()));
        }
        return report.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String sha256(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data == null ? new byte[0] : data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
