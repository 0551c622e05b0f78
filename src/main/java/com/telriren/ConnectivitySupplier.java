/*
 * Defers device-info collection: get() passes the stored context and connectivity manager to
 * DeviceInfo.collect on every call, and nothing is cached here.
 */
package com.telriren;

import android.content.Context;
import android.net.ConnectivityManager;

public final class ConnectivitySupplier implements Supplier {
   public final Context context;
   public final ConnectivityManager manager;

   public ConnectivitySupplier(Context context, ConnectivityManager manager) {
      this.context = context;
      this.manager = manager;
   }

   /**
    * Static factory that does the same as the constructor.
    */
   public static ConnectivitySupplier create(Context context, ConnectivityManager manager) {
      return new ConnectivitySupplier(context, manager);
   }

   @Override
   public final Object get() {
      return DeviceInfo.collect(this.context, this.manager);
   }
}
