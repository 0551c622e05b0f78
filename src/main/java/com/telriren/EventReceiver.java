package com.telriren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fires the callback once, when the value from PermissionUtils moves away from -1 or 0, and then
 * unregisters itself.
 */
public final class EventReceiver
        extends BroadcastReceiver {
    public final Callback callback;
    public int lastState = 0;


    public EventReceiver(Callback callback) {
        this.callback = callback;
    }

    /**
     * Expects an even-length lowercase hex string. Each byte is XORed with the previous output
     * byte and with seed ^ 0x26, and the first byte with 0x69. For example, seed 0x26 makes the
     * key 0. Empty input throws on bytes[0] and returns "".
     */
    public static String decode(String data, int seed) {
        try {
            // hex-decode, then undo the chained XOR
            int length = data.length() / 2;
            char[] chars = data.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index * 2;
                int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
            }
            byte key = (byte) (seed ^ 0x26);
            byte previous = (byte) (bytes[0] ^ 0x69);
            bytes[0] = previous;
            for (int index = 1; index < length; index++) {
                previous = (byte) (previous ^ bytes[index] ^ key);
                bytes[index] = previous;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Null intents and other actions are ignored.
        if (intent != null && decode("08797c606b707b3c367d672c3b7a7776361b7a77767d70616b69696b7b706a7d7f797f74", 80).equals(intent.getAction())) {
            try {
                int checkPermission = NetworkTypeHelper.getNetworkType(context);
                decode("3d3f28032e2f2429382f3230303222141f32212a282d3d280918292923303c38677a2e1318292923303c6a5b02263a6a3232", 9);
                decode("452a6a2b3421060b2f33633b3b", 0);
                // lastState starts at 0, so the first matching broadcast already counts as a
                // change from 0.
                if ((this.lastState == -1 || this.lastState == 0) && (checkPermission != -1 && checkPermission != 0) && this.callback != null) {
                    this.callback.onResult();
                    try {
                        // If unregistering throws, the error is swallowed so lastState below is
                        // still updated.
                        context.unregisterReceiver(this);
                    } catch (Throwable ignored) {

                    }
                }
                this.lastState = checkPermission;
            } catch (Throwable ignored) {

            }
        }
    }
}
