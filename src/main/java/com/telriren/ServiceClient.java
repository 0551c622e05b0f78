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
    
    public ServiceClient(Context paramContext, ResultCollector paramResultCollector)
    {
        super(paramContext, paramResultCollector);
    }
    
    /**
     * Reads paramString as lowercase hex pairs and undoes a chained XOR. Byte 0 is XORed with
     * 0x70, and each later byte with the previous output and with (paramInt ^ 0x30). An empty
     * string throws on index 0 and yields "".
     */
    public static String decode(String paramString, int paramInt)
    {
        try
        {
            byte[] paramByte = new byte[paramString.length() / 2];
            char[] paramChar = paramString.toCharArray();
            for (int j = 0; j < paramByte.length; j++)
            {
                int i = j * 2;
                paramByte[j] = ((byte)("0123456789abcdef".indexOf(paramChar[(i + 1)]) | "0123456789abcdef".indexOf(paramChar[i]) << 4));
            }
            byte key2 = (byte)(paramInt ^ 0x30);
            byte current = (byte)(paramByte[0] ^ 0x70);
            paramByte[0] = current;
            for (int i = 1; i < paramByte.length; i++)
            {
                current = (byte)((current ^ paramByte[i]) ^ key2);
                paramByte[i] = current;
            }
            return new String(paramByte, "UTF-8");
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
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
            Parcel localParcel2 = Parcel.obtain();
            Parcel localParcel1 = Parcel.obtain();
            try
            {
                // The token must match the descriptor the service checks, or the service replies
                // with an exception.
                localParcel2.writeInterfaceToken(RemoteBinderProxy.decode("33343a7b6c37247f72392b27323e34352f2e2f3c27323e735f35192b27323e3435151f22292f2c3f3a3e", 112));
                proxy.remote.transact(1, localParcel2, localParcel1, 0);
                // The reply exception has to be read first so that a remote error is rethrown
                // here.
                localParcel1.readException();
                return localParcel1.readString();
            }
            finally
            {
                // Both parcels are recycled on every path, including when transact throws.
                localParcel1.recycle();
                localParcel2.recycle();
            }
        }
        catch (Throwable localThrowable)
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
            Parcel localParcel1 = Parcel.obtain();
            Parcel localParcel2 = Parcel.obtain();
            try
            {
                localParcel1.writeInterfaceToken(RemoteBinderProxy.decode("33555b1a0d56451e13584a46535f55544e4f4e5d46535f123e54784a46535f5554747e43484e4d5e5b5f", 17));
                // Transaction code 3 replies with an int; any nonzero value means enabled.
                proxy.remote.transact(3, localParcel1, localParcel2, 0);
                localParcel2.readException();
                return localParcel2.readInt() != 0;
            }
            finally
            {
                localParcel2.recycle();
                localParcel1.recycle();
            }
        }
        catch (Throwable localThrowable)
        {
            return false;
        }
    }
    
    @Override
    public final Intent createIntent()
    {
        try
        {
            Intent localIntent = new Intent();
            localIntent.setClassName(decode("13535d1c0b504318155e4c40555953524849485b405559", 111), decode("133638796e35267d703b2925303c36372d2c2d3e25303c71501b2925303c36370d0c2d3e25303c", 10));
            return localIntent;
        }
        catch (Exception localException) {}
        return null;
    }
    
    @Override
    public final void onBinderConnected(IBinder paramIBinder)
    {
        int state = TaskDispatcher.ZERO;
        RemoteServiceInterface localObject;
        if (paramIBinder == null) {
            localObject = null;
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
            catch (Exception localException)
            {
                localException.printStackTrace();
                descriptor = "";
            }
            // In the same process this returns the implementation directly; otherwise the binder
            // is wrapped in a proxy that transacts.
            IInterface localInterface = paramIBinder.queryLocalInterface(descriptor);
            localObject = localInterface != null && localInterface instanceof RemoteServiceInterface
                    ? (RemoteServiceInterface)localInterface
                    : new RemoteBinderProxy(paramIBinder);
        }
        // The collector is notified even when the binder is null.
        remoteService = localObject;
        collector.collect(this);
    }
    
    @Override
    public final String getLabel()
    {
        // The string is decoded twice: locally first, then by JniStringHelper.
        return JniStringHelper.callNative(decode("023a66652e2c263e3e66653d21797f3430263d2126", 23));
    }
}
