package com.telriren;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public abstract class VersionNameReader {

		public static volatile String cachedVersionName;

		/**
		 * Lazy cache with double-checked locking. A failed lookup or null versionName leaves the
		 * cache null, so the next call retries.
		 */
		public static String getVersionName(final Context context) {
				if (cachedVersionName == null) {
						synchronized (VersionNameReader.class) {
								try {
										//version name
										final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
										if (packageInfo != null && cachedVersionName == null) {
												cachedVersionName = packageInfo.versionName;
										}
								} catch (final Throwable ignore) {
								}
						}
				}
				// Never returns null.
				return TextUtils.isEmpty(cachedVersionName) ? "" : cachedVersionName;
		}
}
