/*
 * Fetches a string from a bound Android service, or returns a fixed value. queryService works only
 * off the main thread with a non-null context. Without a required permission it returns a fixed
 * value before any binding. Otherwise it binds an explicit intent and waits for the binder through
 * ServiceWaiter. The result comes from a BinderProxy wrapping that binder, and the service is
 * unbound once the attempt is over. decodeString follows HttpPoster's scheme but uses its own mask
 * and seed constants.
 */
package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public abstract class ServiceIdProvider {

	static {
		decodeString("036b65242e6f676f6c6e2c28686d717a616a2d2e6d793a2862703a206a666c7d7a68686b703b20607d76707b686a25006f42757470617a7d7d606e494a50517063786d61",
				67);
		decodeString("507474747474747469697474746969747474696974747469697474747474747474747474",
				80);
	}

	// Hex-decodes the input and undoes a chained XOR keyed by the given value.
	public static String decodeString(String encoded, int key) {
		try {
			int length = encoded.length() / 2;
			char[] chars = encoded.toCharArray();
			byte[] bytes = new byte[length];
			for (int j = 0; j < length; j++) {
				int k = 2 * j;
				int high = "0123456789abcdef".indexOf(chars[k]) << 4;
				bytes[j] = (byte) ("0123456789abcdef".indexOf(chars[k + 1]) | high);
			}
			// These constants differ from HttpPoster's, so each literal decodes correctly only
			// with the decodeString of its own class.
			byte mask = (byte) (key ^ 0x24);
			byte current = (byte) (bytes[0] ^ 0x60);
			bytes[0] = current;
			for (int j = 1; j < length; j++) {
				current = (byte) (current ^ bytes[j] ^ mask);
				bytes[j] = current;
			}
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String queryService(Context context) {
		// Binding blocks while waiting for the service, so it is skipped on the main thread.
		if (context != null && Looper.getMainLooper() != Looper.myLooper()) {
			if (!CompatUtils.hasPermission(context,
					decodeString("037876373d7c747c7f7d3f3b7b7e626972793e3d7e6a292a61636b706e746e7275341b716f6279",
							80))) {
				decodeString("2164535256475c5b5b46486f6c666e444d4a5b15094853120f400e1154565e455b415b4740",
						101);
				return decodeString("50323232323232322f2f3232322f2f3232322f2f3232322f2f3232323232323232323232",
						22);
			}
			ServiceWaiter serviceWaiter = new ServiceWaiter();
			String result = "";
			try {
				Intent intent = new Intent(decodeString("035957161c5d555d5e5c1e1a5a5f434853581f1c5f4b081a5042081258545e4f485a5a594209084342514a5f531e2852404653",
						113));
				// Setting the package makes the intent explicit, which bindService requires on
				// Android 5.0 and later.
				intent.setPackage(decodeString("036f61202a6b636b686a282c6c69757e656e292a697d",
						71));
				// When binding is refused, result stays "".
				if (context.bindService(intent, serviceWaiter, Context.BIND_AUTO_CREATE)) {
					IBinder binder;
					// The bound flag makes the queue be taken from at most once; the wait is
					// bounded, and a timeout or an interrupt leaves the binder null.
					if (!serviceWaiter.bound) {
						serviceWaiter.bound = true;
						try {
							binder = serviceWaiter.binderQueue.poll(ServiceWaiter.TIMEOUT_SECONDS, TimeUnit.SECONDS);
						} catch (Exception e) {
							binder = null;
						}
					} else {
						binder = null;
					}
					// The proxy is built even from a null binder, and its isAlive check picks the
					// branch below.
					BinderProxy binderProxy = new BinderProxy(binder);
					if (!binderProxy.isAlive()) {
						decodeString("211b2c2d29382324243937101319113b3235246a6b3828296c7f333e3d26696a382d3c363c3937",
								26);
						result = binderProxy.getMessage();
					} else {
						decodeString("2114232226372c2b2b36381f1c161e343d3a2b65753a7e7f302a65703c313229666537223339333638773131",
								21);
						result = decodeString("501d1d1d1d1d1d1d00001d1d1d00001d1d1d00001d1d1d00001d1d1d1d1d1d1d1d1d1d1d",
								57);
					}
				}
			} catch (Throwable e) {
				// Any Throwable, such as a SecurityException from bindService, makes the result
				// "".
				result = "";
			}
			try {
				// Unbinding runs even when bindService returned false or threw, and any error it
				// raises for a connection that never bound is swallowed.
				context.unbindService(serviceWaiter);
			} catch (Throwable e) {
			}
			return result;
		}
		// A null context or a call on the main thread gets "" without any binding.
		return "";
	}

}
