/*
 * A client-side binder proxy that sends three strings to a remote service as transaction 1 and
 * reads back one string. The interface token written first comes from getInterfaceDescriptor,
 * which decodes a fixed hex literal with a chained XOR, so the remote side must check for that
 * same descriptor.
 */
package com.telriren;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class StringServiceProxy implements RemoteInterface2 {
    public final IBinder remote;

    public StringServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String invoke(String arg, String arg2, String arg3) throws RemoteException {
        // Both parcels are taken from the pool and recycled in the finally block, even when
        // transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result;
        try {
            data.writeInterfaceToken(getInterfaceDescriptor());
            data.writeString(arg);
            data.writeString(arg2);
            data.writeString(arg3);
            // Flags 0 make this a blocking two-way call that waits for the reply parcel to be
            // filled.
            this.remote.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before the result
            // string is read.
            reply.readException();
            result = reply.readString();
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    // Hex-decodes the descriptor and undoes its chained XOR.
    public static String getInterfaceDescriptor() {
        try {
            char[] chars = "07343a7b792724213e65653f283535725f221f281535".toCharArray();
            // The length 22 matches the 44 hex digits of the literal, two digits per byte.
            byte[] bytes = new byte[22];
            for (int i = 0; i < 22; i++) {
                int index = i * 2;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[index]) << 4 | "0123456789abcdef".indexOf(chars[index + 1]));
            }

            bytes[0] ^= 0x64;
            int flag = (byte) 56;

            for (int i = 1; i < 22; ++i) {
                bytes[i] ^= bytes[i - 1] ^ flag;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // On a decode failure the descriptor is "", and invoke writes that as its token.
        return "";
    }
}
