package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Checker that reaches a bound service through a binder; every query returns null or false while
 * no binder is set.
 */
public final class ServiceClient
    extends CheckerHost
{
    /**
     * Shared by all instances; setBinder replaces it, and a null binder clears it.
     */
    public static RemoteServiceInterface remoteService;
    
    public ServiceClient(Context context, ResultCollector collector)
    {
        super(context, collector);
    }
    
    /**
     * Reads encoded as lowercase hex pairs and undoes a chained XOR. Byte 0 is XORed with
     * 0x70, and each later byte with the previous output and with (seed ^ 0x30). An empty
     * string throws on index 0 and yields "".
     */
    public static String decode(String encoded, int seed)
    {
        try
        {
            byte[] bytes = new byte[encoded.length() / 2];
            char[] chars = encoded.toCharArray();
            for (int j = 0; j < bytes.length; j++)
            {
                int i = j * 2;
                bytes[j] = ((byte)("0123456789abcdef".indexOf(chars[(i + 1)]) | "0123456789abcdef".indexOf(chars[i]) << 4));
            }
            byte key = (byte)(seed ^ 0x30);
            byte current = (byte)(bytes[0] ^ 0x70);
            bytes[0] = current;
            for (int i = 1; i < bytes.length; i++)
            {
                current = (byte)((current ^ bytes[i]) ^ key);
                bytes[i] = current;
            }
            return new String(bytes, "UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }
    
    @Override
    public final String getName()
    {
        return decode("3c7d7f756d6d", 68);
    }
    
    @Override
    public final String getOutput()
    {
        // Read the static once so the null check and the use see the same value.
        RemoteServiceInterface service = remoteService;
        if (service == null) {
            return null;
        }
        try
        {
            // A local interface that is not a RemoteBinderProxy fails this cast, and the catch
            // below turns that into null.
            RemoteBinderProxy proxy = (RemoteBinderProxy)service;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try
            {
                // The token must match the descriptor the service checks, or the service replies
                // with an exception.
                data.writeInterfaceToken(RemoteBinderProxy.decode("33343a7b6c37247f72392b27323e34352f2e2f3c27323e735f35192b27323e3435151f22292f2c3f3a3e", 112));
                proxy.remote.transact(1, data, reply, 0);
                // The reply exception has to be read first so that a remote error is rethrown
                // here.
                reply.readException();
                return reply.readString();
            }
            finally
            {
                // Both parcels are recycled on every path, including when transact throws.
                reply.recycle();
                data.recycle();
            }
        }
        catch (Throwable e)
        {
            return null;
        }
    }
    
    @Override
    public final boolean isAvailable()
    {
        RemoteServiceInterface service = remoteService;
        if (service == null) {
            return false;
        }
        try
        {
            RemoteBinderProxy proxy = (RemoteBinderProxy)service;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try
            {
                data.writeInterfaceToken(RemoteBinderProxy.decode("33555b1a0d56451e13584a46535f55544e4f4e5d46535f123e54784a46535f5554747e43484e4d5e5b5f", 17));
                // Transaction code 3 replies with an int; any nonzero value means enabled.
                proxy.remote.transact(3, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            }
            finally
            {
                reply.recycle();
                data.recycle();
            }
        }
        catch (Throwable e)
        {
            return false;
        }
    }
    
    @Override
    public final Intent createIntent()
    {
        try
        {
            Intent intent = new Intent();
            intent.setClassName(decode("13535d1c0b504318155e4c40555953524849485b405559", 111), decode("133638796e35267d703b2925303c36372d2c2d3e25303c71501b2925303c36370d0c2d3e25303c", 10));
            return intent;
        }
        catch (Exception e) {}
        return null;
    }
    
    @Override
    public final void onBinderConnected(IBinder binder)
    {
        RemoteServiceInterface connected;
        if (binder == null) {
            connected = null;
        } else {
            String descriptor;
            // The interface descriptor is decoded inline with its own key
            try
            {
                // 84 hex characters give exactly 42 bytes, and both loops are fixed at 42.
                // Changing the string means changing that count.
                char[] hexChars = "457b753423786b303d7664687d717b7a60616073687d713c107a5664687d717b7a5a506d666063707571".toCharArray();
                byte[] bytes = new byte[42];
                for (int j = 0; j < 42; j++)
                {
                    int i = j * 2;
                    bytes[j] = ((byte)("0123456789abcdef".indexOf(hexChars[(i + 1)]) | "0123456789abcdef".indexOf(hexChars[i]) << 4));
                }
                byte key = (byte)119;
                byte current = (byte)(bytes[0] ^ 0x26);
                bytes[0] = current;
                for (int i = 1; i < 42; i++)
                {
                    current = (byte)((current ^ bytes[i]) ^ key);
                    bytes[i] = current;
                }
                descriptor = new String(bytes, "UTF-8");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                descriptor = "";
            }
            // In the same process this returns the implementation directly; otherwise the binder
            // is wrapped in a proxy that transacts.
            IInterface local = binder.queryLocalInterface(descriptor);
            connected = local != null && local instanceof RemoteServiceInterface
                    ? (RemoteServiceInterface)local
                    : new RemoteBinderProxy(binder);
        }
        // The collector is notified even when the binder is null.
        remoteService = connected;
        collector.collect(this);
    }
    
    @Override
    public final String getLabel()
    {
        // The string is decoded twice: locally first, then by JniStringHelper.
        return JniStringHelper.callNative(decode("023a66652e2c263e3e66653d21797f3430263d2126", 23));
    }
}
