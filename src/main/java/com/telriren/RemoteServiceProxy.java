/*
 * Client side of a Binder interface: call writes an interface token and three strings into a
 * Parcel, sends transaction code 1 over the wrapped IBinder, and reads back one string. The token
 * comes from decode, which rebuilds a fixed 25-byte string on each call.
 */
package com.telriren;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy for a remote service interface
 */
public final class RemoteServiceProxy
        implements ISecureService {
    public final IBinder remote;

    public RemoteServiceProxy(IBinder binder) {
        remote = binder;
    }

    public static String decode() {
        try {
            char[] chars = "721917565318091800044b540a001e12185f72132a001e3218".toCharArray();
            byte[] bytes = new byte[25];

            // The hex literal holds 50 characters, two per byte, so the count 25 must change
            // together with it.
            for (int i = 0; i < 25; i++) {
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[(i * 2) + 1])) & 255);
            }
            byte key = (byte) 21;
            byte prev = (byte) (bytes[0] ^ 17);
            bytes[0] = prev;
            // Each byte after the first is XORed with the byte decoded just before it and the key,
            // so bytes must be decoded in order.
            for (int i = 1; i < 25; i++) {
                prev = (byte) ((bytes[i] ^ prev) ^ key);
                bytes[i] = prev;
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @return the remote binder
     */
    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * Sends the three strings in transaction 1 and returns the string reply.
     */
    public final String call(String key, String option, String content)
            throws RemoteException {
        Parcel reply;
        String result;
        Parcel data = Parcel.obtain();
        reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(RemoteServiceProxy.decode());
            data.writeString(key);
            data.writeString(option);
            data.writeString(content);
            remote.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before the string is
            // read.
            reply.readException();
            result = reply.readString();
        } finally {
            // Both parcels return to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
        return result;
    }
}
