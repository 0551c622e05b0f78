package com.telriren;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Wraps the running-process query for one fixed ActivityManager.
 */
public final class ActivityManagerSupplier implements Supplier {

		public final ActivityManager activityManager;

		public ActivityManagerSupplier(final Context context, final ActivityManager activityManager) {
				this.activityManager = activityManager;
		}

		@Override
		public final Object get() {
				// This class keeps no cache, so every get() calls the query again.
				return DeviceInfo.queryRunningProcesses(activityManager);
		}
}
