/*
 * Gathers up to four JSON findings about the runtime environment and joins them into one JSON
 * array string, with every literal kept as a hex string that decodeString turns back into text at
 * runtime. collectRootInfo is the entry point: it calls readMountEntries, a native query,
 * collectReflectionInfo and, on Android 8.0 or later, probeFdLink, and keeps only the non-empty
 * results. readMountEntries builds a marker from a file's text and looks for it in native output.
 * collectReflectionInfo compares runtime class names against expected ones. probeFdLink checks
 * where a fresh file descriptor's link resolves. The probes share no state, and each one swallows
 * its own errors.
 */
package com.telriren;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RootEnvironmentProbe {

    /**
     * Returns null unless the marker can be built, the native call gives lines, and more than one
     * matching line names an existing file.
     */
    public static JSONObject readMountEntries() {
        JSONObject result = new JSONObject();
        String filePath = decodeString("7c570a150444541e010241440c1d15120d", 68);
        String marker = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        FileInputStream input = null;
        try {
            input = new FileInputStream(filePath);
            byte[] buffer = new byte[4096];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // an unreadable file leaves the content empty
        } finally {
            // Both streams are closed even when reading fails partway, and whatever bytes were
            // read are still parsed below.
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
        }
        String content = new String(output.toByteArray());
        if (!TextUtils.isEmpty(content)) {
            String startToken = decodeString("260011", 80);
            int start = content.lastIndexOf(startToken);
            int end = content.lastIndexOf(decodeString("7c551307", 70));
            if (start >= 0) {
                // Skips four characters after the start token and stops at the last end token, or
                // at the end of the text when there is none.
                String section = content.substring(start + 4, end > 0 ? end : content.length());
                try {
                    // Deletes the characters matched by the decoded pattern, and the loop then
                    // requires every character left to be a digit. For example, "10123" becomes
                    // 123, which is passed to the format. A value too large for an int throws
                    // inside this try, so the marker stays null.
                    String digits = section.replaceAll(decodeString("59", 31), "");
                    if (!TextUtils.isEmpty(digits)) {
                        int i = 0;
                        while (true) {
                            if (i >= digits.length()) {
                                marker = String.format(Locale.US, decodeString("26507a2b5154", 89), Integer.parseInt(digits) - 10000);
                                break;
                            } else if (!Character.isDigit(digits.charAt(i))) {
                                break;
                            } else {
                                i++;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        if (TextUtils.isEmpty(marker)) {
            return null;
        }
        String nativeResult = (String) HelperJNI.invoke(34, new Object[]{0});
        if (TextUtils.isEmpty(nativeResult)) {
            return null;
        }
        // The native output is split into lines with a decoded separator, and each line containing
        // the marker is tested.
        String[] lines = nativeResult.split(decodeString("59", 11));
        if (lines.length == 0) {
            return null;
        }
        int matches = 0;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].contains(marker)) {
                String pathFormat = decodeString("7c024c5c5c07024c5c5c07431f", 5);
                String line = lines[i];
                int lastSeparator = line.lastIndexOf(decodeString("73", 115));
                // With no separator, or one only at index 0, the whole line is used as the name.
                String name = line.substring(lastSeparator > 0 ? lastSeparator + 1 : 0);
                File file = new File(String.format(Locale.US, pathFormat, name));
                if (file.exists()) {
                    try {
                        result.put(decodeString("35474d50595f", 4), marker);
                        // The line index is appended to each key so that several matches can sit
                        // in the same object.
                        result.put(decodeString("30787e757b4d4f7e37", 63) + i, file.getAbsolutePath());
                        result.put(decodeString("303e38333d0b093871", 121) + i + decodeString("734e07050947", 78), lines[i]);
                    } catch (JSONException e) {
                    }
                    matches++;
                }
            }
        }
        // A single match is not enough, so exactly one matching file still gives null.
        if (matches > 1) {
            return result;
        }
        return null;
    }

    // Decodes a hex string whose bytes are XOR-chained with a key derived from the given number.
    public static String decodeString(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int offset = i * 2;
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(chars[offset]) << 4) | "0123456789abcdef".indexOf(chars[offset + 1])) & 255);
            }
            byte mask = (byte) (key ^ 76);
            byte current = (byte) (bytes[0] ^ 83);
            bytes[0] = current;
            for (int i = 1; i < length; i++) {
                current = (byte) ((bytes[i] ^ current) ^ mask);
                bytes[i] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String collectRootInfo(Context context) {
        try {
            JSONObject readMountEntries = readMountEntries();
            String nativeInfo = (String) HelperJNI.invoke(25, new Object[]{1});
            JSONObject nativeEntry = new JSONObject();
            JSONObject collectReflectionInfo = collectReflectionInfo();
            // probeFdLink relies on java.nio.file, which needs API level 26, so on older devices
            // that probe is skipped as null.
            JSONObject probeFdLink = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? probeFdLink(context.getApplicationInfo().dataDir) : null;
            // When nativeInfo is null, JSONObject.put removes the key instead of storing it, and
            // the non-empty check below leaves this entry out anyway.
            nativeEntry.put(decodeString("3052545f517668437d735102", 21), nativeInfo);
            if (readMountEntries == null && nativeInfo == null && collectReflectionInfo == null && probeFdLink == null) {
                return null;
            }
            JSONArray entries = new JSONArray();
            if (readMountEntries != null && readMountEntries.length() != 0) {
                entries.put(readMountEntries);
            }
            if (!TextUtils.isEmpty(nativeInfo)) {
                entries.put(nativeEntry);
            }
            if (collectReflectionInfo != null && collectReflectionInfo.length() != 0) {
                entries.put(collectReflectionInfo);
            }
            if (probeFdLink != null && probeFdLink.length() != 0) {
                entries.put(probeFdLink);
            }
            // The null check above passes for an empty object from collectReflectionInfo, so this
            // check still returns null when every result was empty.
            if (entries.length() == 0) {
                return null;
            }
            return entries.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the host class, its accessor or the holder instance cannot be found.
     * Otherwise it returns an object listing only the class names that differ from the expected
     * ones, which may be empty.
     */
    public static JSONObject collectReflectionInfo() {
        Class<?> hostClass;
        Class<?> serviceClass;
        Method accessor;
        try {
            hostClass = Class.forName(decodeString("322b2e323922296e7f25392166591e232d2f2d353f25", 104));
            accessor = hostClass.getDeclaredMethod(decodeString("347764", 57), new Class[0]);
        } catch (Throwable e) {
            decodeString("30454348466442503d3d74494745475f554f002d61435c4e1d0b11", 2);
            e.toString();
            accessor = null;
            hostClass = null;
        }
        if (hostClass == null || accessor == null) {
            return null;
        }
        Object instance = null;
        // The holder class and its field differ by API level. The field is static, so the object
        // passed to get is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Class<?> holderClass = Class.forName(decodeString("3231342823383374712f3e60511c2923212123330a123131383c29", 114));
                Field declaredField = holderClass.getDeclaredField(decodeString("1a5872474d4f4f4d5d647c5f5f565247716a57595b59414b51", 28));
                declaredField.setAccessible(true);
                instance = declaredField.get(holderClass);
            } catch (Throwable e) {
            }
        } else {
            try {
                Class<?> holderClass = Class.forName(decodeString("325c59454e555e191c42530d3c71444e4c4c4e5e677f5c5c5551446f7c464e4c40", 31));
                Field declaredField = holderClass.getDeclaredField(decodeString("3407052723303d3c", 104));
                declaredField.setAccessible(true);
                instance = declaredField.get(holderClass);
            } catch (Exception e) {
            }
        }
        if (instance == null) {
            return null;
        }
        Object service = null;
        try {
            service = accessor.invoke(instance, new Object[0]);
        } catch (Exception e) {
        }
        if (service != null) {
            serviceClass = service.getClass();
        } else {
            serviceClass = null;
        }
        Object inner = null;
        if (serviceClass != null) {
            try {
                // Calls a decoded no-argument method on the service object, and its result's class
                // is compared below.
                inner = serviceClass.getDeclaredMethod(decodeString("32183b210d000b1d", 70), new Class[0]).invoke(service, new Object[0]);
            } catch (Throwable e) {
            }
        }
        Class<?> innerClass = inner != null ? inner.getClass() : null;
        Class<?> handlerClass = null;
        // A dynamic proxy only reveals its handler through Proxy.getInvocationHandler, so the
        // handler's class name is always recorded when one is found.
        if (service instanceof Proxy) {
            try {
                handlerClass = Proxy.getInvocationHandler(service).getClass();
            } catch (Throwable e) {
            }
        }
        JSONObject result = new JSONObject();
        try {
            if (serviceClass != null) {
                String expectedName = decodeString("3210150902191255500e1f4178173d0802000002122b331010191d084968381e08596b3d02081e", 83);
                // A name is recorded only when it differs, so a matching class adds nothing to the
                // result.
                if (!expectedName.equals(serviceClass.getName())) {
                    result.put(decodeString("20706d6361637b716b", 38), serviceClass.getName());
                }
            }
            if (innerClass != null) {
                String expectedInnerName = decodeString("3246435f544f440308551425624e43485e6b6b545e48", 5);
                if (!expectedInnerName.equals(innerClass.getName())) {
                    result.put(decodeString("31262a272c3a", 97), innerClass.getName());
                }
            }
            if (handlerClass != null) {
                result.put(decodeString("3b393f3a383927", 124), handlerClass.getName());
            }
        } catch (Exception e) {
        }
        return result;
    }

    // Writes a probe file and checks where its descriptor link really points.
    public static JSONObject probeFdLink(String dataDir) {
        // Returns an object when the link name differs, when the sibling path is readable, or when
        // an exception occurs, and null otherwise.
        FileOutputStream outputStream = null;
        JSONObject result = new JSONObject();
        String fileName = decodeString("27280313292e3f", 116);
        String probePath = "";
        try {
            probePath = dataDir + File.separator + fileName;
            outputStream = new FileOutputStream(probePath);
            FileDescriptor fd = outputStream.getFD();
            // FileDescriptor does not expose its integer descriptor publicly, so a private field
            // is read by reflection.
            Field declaredField = fd.getClass().getDeclaredField(decodeString("37011610111b19041b1d", 76));
            declaredField.setAccessible(true);
            int descriptor = ((Integer) declaredField.get(fd)).intValue();
            // The integer is formatted into a link path, and the link's target is read as the file
            // the descriptor refers to.
            String path = Files.readSymbolicLink(Paths.get(String.format(Locale.US, decodeString("7c227f607131216b747734347f36773c", 49), Integer.valueOf(descriptor)), new String[0])).toString();
            String expectedName = File.separator + fileName;
            // Keeps the last separator and the name after it. A target with no separator makes
            // lastIndexOf return -1, which throws and is reported through the catch.
            String linkName = path.substring(path.lastIndexOf(File.separator));
            if (!linkName.equals(expectedName)) {
                result.put(decodeString("352e", 96), decodeString("155b5e3c2c4e27", 31) + File.separator + fileName + decodeString("733d4f335b", 125) + linkName);
            } else {
                // Replaces every occurrence of the probe name in the target path, then tests the
                // resulting path for readability.
                String siblingPath = path.replace(fileName, decodeString("7d25", 105));
                if (new File(siblingPath).canRead()) {
                    result.put(decodeString("350e", 64), decodeString("152e2b3d", 96));
                } else {
                    // This return of null still runs the finally block, so the probe file is
                    // deleted.
                    return null;
                }
            }
            return result;
        } catch (Exception e) {
            try {
                // The exception message is stored under a decoded key, so a failed probe still
                // gives a non-empty object to collectRootInfo.
                result.put(decodeString("35291011", 103), e.getMessage());
                return result;
            } catch (JSONException e2) {
                return result;
            }
        } finally {
            // The stream is closed and the probe file is deleted on every path, including returns
            // and exceptions.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (!TextUtils.isEmpty(probePath)) {
                    File file = new File(probePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
