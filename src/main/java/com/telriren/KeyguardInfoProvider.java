/*
 * Reports lock-screen information through the ConnectionManagerBase contract. The constructor
 * obtains a KeyguardManager from the context under a decoded service name. getOutput and
 * isAvailable each look up a decoded no-argument method on that manager by reflection and return
 * its result. They fall back to null or false when the manager is missing or the call throws.
 * execute does no work on the given executor and hands this provider straight to the shared
 * collector.
 */
package com.telriren;

import android.app.KeyguardManager;
import android.content.Context;

import java.util.concurrent.ThreadPoolExecutor;

public final class KeyguardInfoProvider extends ConnectionManagerBase {
    public final KeyguardManager keyguardManager;

    public KeyguardInfoProvider(Context context, ResultCollector collector) {
        super(context, collector);
        // If no service is returned the field stays null, which getOutput and isAvailable check
        // before use.
        this.keyguardManager = (KeyguardManager) context.getSystemService(decode("246674767a7c7b7e", 103));
    }

    // Decodes a hex-encoded, XOR-chained string
    public static String decode(String data, int key) {
        try {
            // An odd-length input drops its last hex digit, and a character outside lowercase hex
            // makes indexOf return -1, which corrupts that byte rather than failing.
            byte[] b = new byte[data.length() / 2];
            char[] hex = data.toCharArray();
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) ("0123456789abcdef".indexOf(hex[i * 2]) << 4 | "0123456789abcdef".indexOf(hex[i * 2 + 1]));
            }
            // The caller's key is first mixed with a fixed mask, so the same data decodes
            // differently under different keys; for example, key 2 gives 2 ^ 0x0F = 0x0D as the
            // per-byte mask.
            byte lastkey = (byte) (key ^ 0x0F);
            byte last = b[0] = (byte) (b[0] ^ 0x4F);
            for (int i = 1; i < b.length; i++) {
                byte cur = (byte) (last ^ b[i] ^ lastkey);
                b[i] = cur;
                last = cur;
            }
            return new String(b, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String getName() {
        return decode("0c210d111b09", 2);
    }

    @Override
    public final String getOutput() {
        String result = null;
        if (keyguardManager != null) {
            try {
                // getDeclaredMethod searches only the manager's runtime class, not its
                // superclasses, and a miss there falls into the catch and yields null.
                Object value = keyguardManager.getClass().getDeclaredMethod(decode("20504b48555a7c735550", 82)).invoke(keyguardManager);
                if (value != null) {
                    result = value.toString();
                }
            } catch (Throwable t) {
                result = null;
            }
        }
        return result;
    }

    @Override
    public final boolean isAvailable() {
        boolean result = false;
        if (keyguardManager == null) {
            return result;
        }
        try {
            Object value = keyguardManager.getClass().getDeclaredMethod(decode("261b212704011e1c071000", 14)).invoke(keyguardManager);
            if (value != null) {
                // A result that is not a Boolean throws ClassCastException, which the catch also
                // turns into false.
                result = (Boolean) value;
            }
        } catch (Throwable t) {
            result = false;
        }
        return result;
    }

    @Override
    public final void execute(ThreadPoolExecutor executor) {
        // The executor is not used, so collection happens synchronously on the calling thread.
        collector.collect(this);
    }
}
