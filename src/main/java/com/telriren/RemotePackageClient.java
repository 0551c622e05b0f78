/*
 * Asks a bound remote service for a string, sending this app's package name as the argument.
 * createIntent names the service component to bind. onBinderConnected turns the returned binder
 * into a service handle, stores it and reports this checker to the collector. getOutput then makes
 * a raw Parcel transaction on that handle. Until a non-null service has been stored, getOutput
 * returns null and isAvailable returns false.
 */
package com.telriren;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

public final class RemotePackageClient extends CheckerHost {
    public final Context context;
    public RemoteInterface2 service;

    public RemotePackageClient(Context context, ResultCollector resultCollector) {
        super(context, resultCollector);
        this.context = context;
    }

    /**
     * Uses the same hex-pair and chained-XOR scheme as the other decoders, with this class's own
     * key adjustment and first-byte mask; it returns an empty string if anything throws.
     */
    public static String decode(String encoded, int key) {
        try {
            key ^= 56;
            int i = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[i];
            for (int j = 0; ; j++) {
                if (j < i) {
                    int k = j * 2;
                    int m = "0123456789abcdef".indexOf(chars[k]);
                    bytes[j] = ((byte) (m << 4 | "0123456789abcdef".indexOf(chars[(k + 1)])));
                } else {
                    bytes[0] = ((byte) (bytes[0] ^ 0x7));
                    j = 1;
                    while (j < i) {
                        bytes[j] = ((byte) (bytes[j] ^ bytes[(j - 1)] ^ (byte) key));
                        j++;
                    }
                    String decoded = new String(bytes, "UTF-8");
                    return decoded;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public final String getName() {
        return decode("44361a19060b1f", 34);
    }

    @Override
    public final String getOutput() {
        // Null serves as the "no answer" value for both the early exit and any failure below.
        String packageName = null;
        if (this.service == null || this.context == null) {
            return packageName;
        }

        try {
            String pkgName = this.context.getPackageName();
            // The cast assumes onBinderConnected stored a StringServiceProxy; a local
            // RemoteInterface2 of any other type fails here, and the outer catch returns null.
            StringServiceProxy proxy = (StringServiceProxy) this.service;
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
                // Binder convention puts the interface token first, so the receiver can check the
                // descriptor before it reads the package-name argument.
                _data.writeInterfaceToken(StringServiceProxy.getInterfaceDescriptor());
                _data.writeString(pkgName);
                // Flags 0 makes this a synchronous call, so _reply is filled when transact
                // returns; code 2 selects the remote method.
                proxy.remote.transact(2, _data, _reply, 0);
                // Rethrows any exception the remote side wrote into the reply, which the outer
                // catch turns into null.
                _reply.readException();

                return _reply.readString();
            } finally {
                // Runs on every path, including the return above, so both pooled parcels are
                // always recycled.
                _reply.recycle();
                _data.recycle();
            }
        } catch (Throwable e) {
            return packageName;
        }
    }

    @Override
    public final boolean isAvailable() {
        // Each check makes a fresh remote transaction, because getOutput caches nothing.
        return !TextUtils.isEmpty(getOutput());
    }

    @Override
    public final Intent createIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(
                decode("646a64252b6a66657a77632c2c6775796c606a6b71606366797b60", 94),
                decode("644c42030d4c40435c51450a0a41535f4a464c4d574645405f5d461a2a61535f4a466c6d777657445f4a46", 120)));
        return intent;
    }

    @Override
    public final void onBinderConnected(IBinder binder) {
        RemoteInterface2 binderService;
        String descriptor = "";

        // A null binder clears the stored service, but the collector is still notified below, and
        // getOutput then returns null.
        if (binder == null) {
            binderService = null;
        } else {
            try {
                // The descriptor is decoded inline with the same scheme as decode; if decoding
                // throws, it stays empty.
                char[] chars = "6a6f61202e6f63607f7266292962707c69656f6e746566637c7e6539046e42707c69654f4e4a4f6c6c656174".toCharArray();
                byte[] bytes = new byte[chars.length / 2];
                for (int j = 0; ; j++) {
                    if (j < bytes.length) {
                        int k = j * 2;
                        int m = "0123456789abcdef".indexOf(chars[k]);
                        bytes[j] = ((byte) (m << 4 | "0123456789abcdef".indexOf(chars[(k + 1)])));
                    } else {
                        bytes[0] = ((byte) (bytes[0] ^ 0x9));
                        j = 1;
                        while (j < bytes.length) {
                            bytes[j] = ((byte) (bytes[j] ^ bytes[(j - 1)] ^ (byte) 99));
                            j++;
                        }
                        String decoded = new String(bytes, "UTF-8");
                        descriptor = decoded;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            IInterface iInterface = binder.queryLocalInterface(descriptor);
            // A binder from the same process returns its implementation directly; otherwise the
            // binder is wrapped in a proxy that marshals calls.
            if ((iInterface != null) && ((iInterface instanceof RemoteInterface2))) {
                binderService = (RemoteInterface2) iInterface;
            } else {
                binderService = new StringServiceProxy(binder);
            }
        }
        this.service = binderService;
        // The handle is stored before notifying, so the collector can call getOutput right away.
        this.collector.collect(this);
    }
}
