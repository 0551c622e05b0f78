/*
 * Exposes a bound service as a named check: createIntent names the target component,
 * onBinderConnected turns the returned binder into a RemoteRiskService, stores it and hands this
 * object to the collector, and getOutput then asks that service for a string in one binder
 * transaction. isAvailable reports whether a provider is stored, and getOutput returns null until
 * one is. The name, the component and the failure message are decoded from hex at use time by
 * decode.
 */
package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class RemoteServiceConnection extends CheckerHost {
    /**
     * Null until onBinderConnected runs with a non-null binder; a null binder resets it to null.
     */
    public RemoteRiskService provider;

    public RemoteServiceConnection(Context context, ResultCollector resultCollector) {
        super(context, resultCollector);
    }

    /* Decodes a hex string whose bytes are chained with XOR. */
    public static String decode(String hex, int seed) {
        try {
            // An odd trailing character is ignored; a character outside lower-case hex is not
            // rejected, since indexOf gives -1 and its bits are ORed into the byte.
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index * 2;
                int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
            }
            // Each output byte is the previous output XOR the current input XOR this key, so every
            // byte depends on all the bytes before it. With seed 0x3b the key is 0, and the output
            // is just the running XOR of the inputs after the first is masked with 0x1f.
            byte key = (byte) (seed ^ 0x3b);
            // An empty hex string makes bytes[0] throw, and the catch turns that into an empty
            // result.
            byte last = (byte) (bytes[0] ^ 0x1f);
            bytes[0] = last;
            for (int index = 1; index < length; index++) {
                last = (byte) (last ^ bytes[index] ^ key);
                bytes[index] = last;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String getName() {
        return decode("4c706e7c64796b", 89);
    }

    @Override
    public final boolean isAvailable() {
        return this.provider != null;
    }

    @Override
    public final String getOutput() {
        RemoteRiskService current = this.provider;
        if (current != null) {
            try {
                // A provider that is not a BinderProxy2 makes this cast throw, and that
                // is reported as a failure.
                BinderProxy2 proxy = (BinderProxy2) current;
                // Both parcels are recycled in finally even when transact or readException throws,
                // and the throw still reaches the outer catch.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The standard binder call layout: interface token first, transaction code 1,
                    // then readException rethrows any exception the service reported before the
                    // string is read.
                    data.writeInterfaceToken(proxy.binder.getInterfaceDescriptor());
                    proxy.binder.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            } catch (Throwable th) {
                // Any failure, such as a RemoteException, adds one fixed decoded message to the
                // inherited connections list and falls through to return null.
                String message = decode("59755a575b531606491d155043061d5c5a5f1614464f501f014445564d5854", 105);
                this.connections.add(message);
            }
        }
        return null;
    }

    @Override
    public final Intent createIntent() {
        Intent intent = new Intent();
        // Setting both package and class name makes the intent explicit, so only that one
        // component can be bound.
        intent.setClassName(decode("7c313f7e602f31233b2634747232372b203b3077773c2e22373b31302a2b2a3922373b", 6), decode("7c6866273976687a627f6d2d2b6b6e727962692e2e65777b6e626869737273607b6e622f0e45777b6e624849535273607b6e62", 95));
        return intent;
    }

    @Override
    public final void onBinderConnected(IBinder binder) {
        RemoteRiskService connected;
        if (binder == null) {
            connected = null;
        } else {
            String descriptor;
            try {
                // The same chained XOR scheme as decode, inlined for a fixed 52 bytes, with a
                // first-byte mask of 0x2d and key 112 instead of the values decode derives.
                char[] chars = "4e7c72332d627c6e766b79393f7f7a666d767d3a3a71636f7a767c7d676667746f7a763b177d51636f7a765c5d474667746f7a76".toCharArray();
                byte[] bytes = new byte[52];
                for (int index = 0; index < 52; index++) {
                    int offset = index * 2;
                    int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                    bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
                }
                byte key = (byte) 112;
                byte last = (byte) (bytes[0] ^ 0x2d);
                bytes[0] = last;
                for (int index = 1; index < 52; index++) {
                    last = (byte) (last ^ bytes[index] ^ key);
                    bytes[index] = last;
                }
                descriptor = new String(bytes, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                descriptor = "";
            }
            // queryLocalInterface returns an implementation only for a binder living in this
            // process under that descriptor; any other binder is wrapped in a BinderProxy2, which
            // getOutput relies on for its transaction.
            IInterface local = binder.queryLocalInterface(descriptor);
            connected = (local == null || !(local instanceof RemoteRiskService)) ? new BinderProxy2(binder) : (RemoteRiskService) local;
        }
        this.provider = connected;
        // collect runs after provider is set, so the collector sees isAvailable true for a
        // non-null binder and false for a null one.
        this.collector.collect(this);
    }
}
