package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class ServiceConnector extends CheckerHost {

    public RemoteInterface remote;

    public ServiceConnector(final Context context, final ResultCollector collector) {
        super(context, collector);
    }

    /**
     * This uses the same hex-then-chained-XOR scheme with the constants 84 and 0x36. Strings must
     * be encoded for these constants.
     */
    public static String decode(String s, int i){
        try {
            int l = s.length()/2;
            char[] ss = s.toCharArray();
            byte[] b = new byte[l];
            int i1 = 0;
            while(i1 < l){
                b[i1] = (byte) ((((byte) "0123456789abcdef".indexOf(ss[i1*2]))<<4)|((byte) "0123456789abcdef".indexOf(ss[i1*2+1])));
                i1++;
            }
            byte bb = (byte) (i ^ 84);
            byte b0 = (byte)(b[0]^0x36);
            b[0] = b0;
            int i2 = 1;
            while(i2 < l){
                b0 = (byte)(b0^b[i2]^bb);
                b[i2] = b0;
                i2++;
            }
            return new String(b, "UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public final String getName() {
        return decode("7b1f13", 85);
    }

    @Override
    public final String getOutput() {
        if (remote != null) {
            try {
                // A local RemoteInterface that is not the proxy fails this cast. The failure is
                // caught and null is returned.
                final RemoteInterfaceProxy proxy = (RemoteInterfaceProxy) remote;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    // The token must match the descriptor the service enforces. Otherwise the
                    // service rejects the call and readException throws.
                    data.writeInterfaceToken(RemoteInterfaceProxy.decode("50222c6d6239356e6c2b25624d103c06030309343f393a292c28", 36));
                    // Flags 0 make this a synchronous call that blocks until the service replies.
                    proxy.binder.transact(3, data, reply, 0);
                    // This rethrows any exception the service wrote, before the result is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are recycled on every path, including exceptions.
                    reply.recycle();
                    data.recycle();
                }
            } catch (Throwable ignore) {
            }
        }
        // Null when not connected or when the call fails.
        return null;
    }

    @Override
    public final boolean isAvailable() {
        if (remote != null) {
            try {
                final RemoteInterfaceProxy proxy = (RemoteInterfaceProxy) remote;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(RemoteInterfaceProxy.decode("50050b4a451e12494b0c02456a371b2124242e13181e1d0e0b0f", 3));
                    proxy.binder.transact(1, data, reply, 0);
                    reply.readException();
                    // Any nonzero reply counts as supported.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            } catch (Throwable ignore) {
            }
        }
        // False when not connected or when the call fails.
        return false;
    }

    @Override
    public final Intent createIntent() {
        // The explicit class name aims the bind at one specific component. The extra carries this
        // app's package name.
        final Intent intent = new Intent(decode("557a74353a616d36356864393974616b7077363a7d717c666d372b606172697c70", 34));
        intent.setClassName(decode("555a5415155f5b5b1c154844", 2), decode("556d632222686c6c2b227f732e3c7776657e6b672a025f73494c565776657e6b67", 53));
        intent.putExtra(decode("550e00414e151942411c104d5c1311110e415c190e0b0d0e0a", 86), context.getPackageName());
        return intent;
    }

    @Override
    public final void onBinderConnected(final IBinder binder) {
        final RemoteInterface remoteInterface;
        // A null binder leaves remote null, but the collector is still registered below.
        if (binder == null) {
            remoteInterface = null;
        } else {
            // interface descriptor used to look up a local implementation
            String descriptor;
            try {
                // This is an inline copy of the decode scheme with 0x64 and 112. The array must
                // hold exactly 52 hex digits for the 26 bytes.
                char[] ss = "077c72333c676b3032757b3c134e62585d5d576a616764777276".toCharArray();
                byte[] b = new byte[26];
                for (int i1 = 0; i1 < 26; i1++) {
                    b[i1] = (byte) ((((byte) "0123456789abcdef".indexOf(ss[i1*2]))<<4)|((byte) "0123456789abcdef".indexOf(ss[i1*2+1])));
                }
                byte bb = (byte) 112;
                byte b0 = (byte)(b[0]^0x64);
                b[0] = b0;
                for (int i2 = 1; i2 < 26; i2++) {
                    b0 = (byte)(b0^b[i2]^bb);
                    b[i2] = b0;
                }
                descriptor = new String(b, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                descriptor = "";
            }
            // A same-process binder returns its own object, which is used directly. Otherwise
            // calls go through the proxy.
            final IInterface localInterface = binder.queryLocalInterface(descriptor);
            remoteInterface = localInterface != null && localInterface instanceof RemoteInterface
                    ? (RemoteInterface) localInterface
                    : new RemoteInterfaceProxy(binder);
        }
        // remote is assigned before registration, so getToken and isSupported can reach the binder
        // from then on.
        remote = remoteInterface;
        collector.collect(this);
        try {
            final Intent startIntent = new Intent(decode("5539377679222e75762b277a7a37222833347568322026336f682322312a3f33", 97))
                    .setClassName(decode("55585617175d59591e174a46", 0), decode("55606e2f2f656161262f727e23317a7b6873666a270f527e464b535a7b6873666a", 56))
                    .putExtra(decode("552f21606f343863603d316c7d3230302f607d382f2a2c2f2b", 119), context.getPackageName());
            // From Android O, startForegroundService is used instead of startService. Start
            // failures are ignored and do not undo the connection.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context.startService(startIntent);
            } else {
                context.startForegroundService(startIntent);
            }
        } catch (final Throwable ignore) {
        }
    }
}
