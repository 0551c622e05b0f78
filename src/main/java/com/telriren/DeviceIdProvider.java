package com.telriren;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

public final class DeviceIdProvider extends ConnectionManagerBase {

    public final Object instance;
    public final Class clazz;

    public DeviceIdProvider(Context context, ResultCollector collector) {
        super(context, collector);
        // Any Throwable, including a missing class, leaves both fields null instead of failing
        // construction.
        Class clazz = null;
        Object instance = null;
        try {
            clazz = Class.forName(DeviceIdProvider.decode("403836777b3b3e222932397e73397e733029287653190016292d2b3935230f102928", 23));
            instance = clazz.newInstance();
        } catch (Throwable ignore) {
        }

        this.instance = instance;
        this.clazz = clazz;
    }

    // Decodes a hex string whose bytes are XOR-chained with a key-derived mask.
    public static String decode(String encrypted, int key) {
        try {
            byte[] buffer = new byte[encrypted.length() / 2];
            char[] chars = encrypted.toCharArray();
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = (byte) (("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
            }
            byte mask = (byte) (key ^ 0x23);
            byte lastByte = (byte) (buffer[0] ^ 35);
            buffer[0] = lastByte;
            for (int i = 1; i < buffer.length; i++) {
                byte decrypted = (byte) (mask ^ buffer[i] ^ lastByte);
                buffer[i] = decrypted;
                lastByte = decrypted;
            }
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String getName() {
        return decode("7b667f797573", 84);
    }

    @Override
    public final String getOutput() {
        // Returns null both when no instance was created and when the reflective call fails.
        if (instance == null) {
            return null;
        }

        try {
            // Needs a declared method that takes exactly one Context parameter.
            Method method = clazz.getDeclaredMethod(decode("44091a30050306", 40), Context.class);
            return (String)method.invoke(instance, context);
        } catch (Throwable ignore) {
            return null;
        }
    }

    @Override
    public final boolean isAvailable() {
        // True when the class loaded, even if creating the instance failed.
        return clazz != null || instance != null;
    }

    @Override
    public final void execute(ThreadPoolExecutor threadPoolExecutor) {
        // The pool argument is ignored, and the task always goes to the inherited runner.
        collector.collect(this);
    }

    @Override
    public final String getLabel() {
        String first = JniStringHelper.callNative(decode("5105595b1c04045f43045f400b0f19021e195858171410", 59));
        String second = JniStringHelper.callNative(decode("5124787a3d25257e612a2e38233f3879743532380312243d31", 26));
        String third = JniStringHelper.callNative(decode("513b6765223a3a617d3a617e3531273c2027666b2a2d27", 5));
        // Returns null only when all three lookups are empty, so the fourth value may be empty yet
        // still joined.
        if (TextUtils.isEmpty(third) && TextUtils.isEmpty(second) && TextUtils.isEmpty(first)) {
            return null;
        }
        String fourth = JniStringHelper.callNative(decode("51025e5308031a1755470c081e05191e5f5818120e08171714050a12", 60));
        // Order is third, fourth, first, second, with one separator between each pair.
        return TextBuilder.fromString(third).
                append(decode("5f", 118)).append(fourth).
                append(decode("5f", 38)).append(first).
                append(decode("5f", 105)).append(second).toString();
    }

}
