package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

/**
 * Binds to a service and reads a string from it through a raw binder transaction once connected.
 */
public final class ServiceIdentifierClient extends CheckerHost {
    public ServiceInterface2 service;

    static {
        decode("41253c3e3128", 32);
    }

    public ServiceIdentifierClient(Context context, ResultCollector resultCollector) {
        super(context, resultCollector);
    }

    // Hex-encoded, XOR-chained string decoding
    public static String decode(String encoded, int seed) {
        try {
            int length = encoded.length() / 2;
            char[] hexChars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int j = 0; j < length; j++) {
                int pos = j * 2;
                int high = "0123456789abcdef".indexOf(hexChars[pos]) << 4;
                bytes[j] = (byte) ("0123456789abcdef".indexOf(hexChars[pos + 1]) | high);
            }
            // This uses the same scheme as the other decoder but with different constants. For
            // example, seed 90 (0x5a) gives key 0x41.
            byte key = (byte) (seed ^ 0x1b);
            byte current = (byte) (bytes[0] ^ 0x16);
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
        return decode("5e5c5557534d", 90);
    }

    @Override
    public final String getOutput() {
        try {
            // The service stays null until onBinderConnected receives a non-null binder, so this
            // returns null before then.
            if (service != null) {
                // A same-process implementation that is not a RemoteBinderProxy fails this cast,
                // and the catch below turns that into null.
                RemoteBinderProxy proxy = (RemoteBinderProxy) service;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must match the descriptor checked on the remote side. Code 1 with
                    // flags 0 is a blocking call.
                    _data.writeInterfaceToken(RemoteBinderProxy.getInterfaceDescriptor());
                    proxy.remote.transact(1, _data, _reply, 0);
                    // This rethrows any exception reported by the remote side before the string is
                    // read.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        } catch (Throwable e) {
            decode("7e09000206185d5316052f3a1c19505103145c", 15);
            e.toString();
        }
        return null;
    }

    @Override
    public final boolean isAvailable() {
        // Every availability check performs a full binder round trip.
        return !TextUtils.isEmpty(getOutput());
    }

    @Override
    public final Intent createIntent() {
        Intent intent = new Intent(decode("751e10514908191f084f530d07191813010d181459730d0719151f051e1e0405160d1814", 9));
        intent.setPackage(decode("75212f6e6b30393b3f216a6b323320", 54));
        return intent;
    }

    @Override
    public final void onBinderConnected(IBinder binder) {
        ServiceInterface2 connected = null;
        if (binder != null) {
            // Inline decoding of the interface descriptor
            String descriptor;
            try {
                char[] hexChars = "355658190140515740071b454f51505b4945505c1115525752183b654f51707b4945505c76775b5140475555564d7b6c4d5e45505c"
                        .toCharArray();
                // 53 must equal half the literal's length. Both loop bounds change with the
                // literal.
                byte[] bytes = new byte[53];
                for (int j = 0; j < 53; j++) {
                    int pos = j * 2;
                    int high = "0123456789abcdef".indexOf(hexChars[pos]) << 4;
                    bytes[j] = (byte) ("0123456789abcdef".indexOf(hexChars[pos + 1]) | high);
                }
                byte key = (byte) 90;
                byte current = (byte) (bytes[0] ^ 0x56);
                bytes[0] = current;
                for (int j = 1; j < 53; j++) {
                    current = (byte) (current ^ bytes[j] ^ key);
                    bytes[j] = current;
                }
                descriptor = new String(bytes, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                descriptor = "";
            }
            // A binder from the same process returns its own implementation. Otherwise calls go
            // through a proxy.
            IInterface local = binder.queryLocalInterface(descriptor);
            if (local != null && (local instanceof ServiceInterface2)) {
                connected = (ServiceInterface2) local;
            } else {
                connected = new RemoteBinderProxy(binder);
            }
        }
        // A null binder stores null but still registers, so readValue then returns null.
        service = connected;
        collector.collect(this);
    }

    @Override
    public final String getLabel() {
        return JniStringHelper.callNative(decode("64520e0358534a4705175c584e55494e0f04475753", 84));
    }
}
