/*
 * Gets a value from a bound remote service by sending the package name, a hex digest of the app's
 * first signing certificate, and a decoded key string. onBinderConnected stores the service handle
 * in a static field and notifies the collector. getOutput then lazily caches the package name and
 * signature hash in static fields and makes the call. Because the handle and both caches are
 * static, every instance shares them, and a hash computed once is reused by later calls. Failures
 * and empty answers both come back as null.
 */
package com.telriren;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import java.security.MessageDigest;

public final class RemoteSignatureClient extends CheckerHost {
    /**
     * Static state is shared by all instances; it is set by onBinderConnected and read by
     * getOutput.
     */
    public static ISecureService service;
    public static String packageName = "";
    public static String signatureHash;

    public RemoteSignatureClient(Context context, ResultCollector collector) {
        super(context, collector);
    }

    /**
     * Same decoding scheme as the other classes: the key is adjusted with its own constant, the
     * first byte gets its own mask, and an empty or broken input falls into the catch and returns
     * an empty string.
     */
    public static String decode(String str, int key) {
        try {
            // Initialize the decryption variables
            int value = key ^ 0x4A;
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] byteArray = new byte[length];

            // Convert the hex input string to a byte array
            for (int i = 0; i < length; i++) {
                int n = i * 2;
                byteArray[i] = (byte) (("0123456789abcdef".indexOf(charArray[n]) << 4) | "0123456789abcdef".indexOf(charArray[n + 1]));
            }

            // Perform decryption on the byte array
            byteArray[0] = (byte) (byteArray[0] ^ 0x39);
            byte decrypted;
            for (int j = 1; j < length; j++) {
                decrypted = byteArray[j];
                byteArray[j] = (byte) (decrypted ^ byteArray[j - 1] ^ value);
            }

            // Convert the decrypted byte array to a string and return it
            return new String(byteArray, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }



    @Override
    public final String getName() {
        return decode("766b746b", 62);
    }

    @Override
    public final String getOutput() {
        Context ctx = this.context;
        // Decoded on each call and passed as the third argument of the remote call.
        String key = decode("765d5b4a", 13);

        // Check if the service is available
        if (service == null) {
            return null;
        }

        Signature[] signatures = null;
        String signature;
        String result = null;
        boolean empty;

        try {
            // Cache the package name on first use
            empty = TextUtils.isEmpty(packageName);
            // Filled only while empty, so the context lookup happens once per process, unless it
            // returns an empty name.
            if (empty) {
                packageName = ctx.getPackageName();
            }

            // Compute the signing certificate hash once
            empty = TextUtils.isEmpty(signatureHash);
            if (empty) {
                // Fetches PackageInfo through SettingsProbe, using the second entry of its key
                // table and a request bound to this context; a null result leaves signatures null
                // and skips hashing.
                String[] keys = SettingsProbe.keys;
                String signaturePath = keys[1];
                PackageInfoRequest signatureRequest = new PackageInfoRequest(ctx);
                PackageInfo packageInfo = (PackageInfo) SettingsProbe.probe(keys, signaturePath, signatureRequest);
                if (packageInfo != null) {
                    signatures = packageInfo.signatures;
                }
                if (signatures != null && signatures.length > 0) {
                    signature = decode("6a45572e", 20);
                    MessageDigest md = MessageDigest.getInstance(signature);
                    // Only the first certificate is hashed, with the algorithm named by the
                    // decoded string above.
                    byte[] signatureBytes = md.digest(signatures[0].toByteArray());
                    StringBuilder s = new StringBuilder();
                    int i = 0;
                    while (i < signatureBytes.length) {
                        // OR-ing with 0x100 forces three hex digits, and substring keeps the last
                        // two, so a byte of 0x0a gives "10a" and then "0a", keeping the leading
                        // zero.
                        s.append(Integer.toHexString(0x100 | (signatureBytes[i] & 0xFF)).substring(1, 3));
                        ++i;
                    }
                    // Set only when a signature was found; otherwise it stays empty, the next call
                    // tries again, and this call passes it on as is.
                    signatureHash = s.toString();
                }
            }

            // Get the value using the service
            result = ((RemoteServiceProxy) service).call(packageName, signatureHash, key);

            // Check if value was found
            empty = TextUtils.isEmpty(result);
            // An empty reply is reported the same way as no reply.
            if (empty) {
                result = null;
            }
        } catch (Throwable throwable) {
            // Any Throwable, including a failed cast, digest lookup or remote error, ends with
            // null.
            String tag = decode("76526d724b405a4b686d7168617a3f2a6f7c50405f52655f5b7a6972676b280850766b7869706b6c232832",
                    39);
            throwable.toString();
            return null;
        }
        return result;
    }



    @Override
    public final boolean isAvailable() {
        return !TextUtils.isEmpty(this.getOutput());
    }

    @Override
    public final Intent createIntent() {
        Intent intent = new Intent();
        // The intent gets both an explicit component and an action, each decoded from a constant.
        intent.setComponent(new ComponentName(
                decode("5a1f1150551e0f1e06024d520c0618141e", 89),
                decode("5a040a4b4e0514051d195649171d030f05426f25090312150717223e1f0c17020e", 66)));
        intent.setAction(decode("58465359424504094846070249584951551a055b514f43490e255b514f5552495f48525340" + "5b4e42", 14));
        return intent;
    }

    @Override
    public final void onBinderConnected(IBinder binder) {
        String emptyDescriptor = "";
        ISecureService binderService;
        if (binder == null) {
            binderService = null;
        } else {
            String descriptor;

            // The descriptor uses the same decoding scheme; if it throws, the lookup falls back to
            // an empty descriptor.
            try {
                char[] charArray = "765856171259485941450a154b415f53591e33526b415f7359".toCharArray();
                byte[] byteArray = new byte[charArray.length / 2];
                for (int j = 0; j < byteArray.length; j++) {
                    int index = j * 2;
                    int b1 = "0123456789abcdef".indexOf(charArray[index]);
                    int b2 = "0123456789abcdef".indexOf(charArray[index + 1]);
                    byteArray[j] = (byte) (b1 << 4 | b2);
                }
                byteArray[0] = (byte) (byteArray[0] ^ 0x15);
                for (int j = 1; j < byteArray.length; j++) {
                    byteArray[j] = (byte) (byteArray[j] ^ byteArray[j - 1] ^ 0x54);
                }
                descriptor = new String(byteArray, "UTF-8");

            } catch (Exception e) {
                e.printStackTrace();
                descriptor = emptyDescriptor;
            }

            IInterface local = binder.queryLocalInterface(descriptor);
            // Only a same-process implementation of ISecureService is used directly; anything else
            // is wrapped in a proxy.
            if (local == null || !(local instanceof ISecureService)) {
                binderService = new RemoteServiceProxy(binder);
            } else {
                binderService = (ISecureService) local;
            }
        }
        // Writing the static field replaces the handle for every instance, and a null binder
        // clears it.
        service = binderService;
        this.collector.collect(this);
    }

    @Override
    public final String getLabel() {
        String str = "4b510d005b50494406145f5b4d564a4d0c0d534c5351514e";
        // The label is whatever the native helper returns for the decoded string.
        return JniStringHelper.callNative(decode(str, 6));
    }
}
