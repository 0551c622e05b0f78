/*
 * Reads results from a remote service over raw binder transactions. onBinderConnected wraps the
 * received binder as a ServiceInterface, stores it in the service field, and then hands this
 * checker to the collector. That collector calls isAvailable and getOutput, which return false and
 * null while service is unset. createIntent builds an intent aimed at one specific package, and
 * getName supplies the checker's label.
 */
package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class RemoteServiceClient extends CheckerHost {
    // Hex-decodes the input, then undoes a rolling XOR keyed by the seed.
    public static String decode(String encoded, int seed) {
		try {
			int size = encoded.length() / 2;
			char[] chars = encoded.toCharArray();
			byte[] bytes = new byte[size];
			int i = 0;
			while (i < size) {
				int k = i * 2;
				int m = "0123456789abcdef".indexOf(chars[k]) << 4;
				int j = "0123456789abcdef".indexOf(chars[k + 1]);
				bytes[i] = ((byte) (m | j));
				i += 1;
			}
			// Uses the same scheme as CompatUtils.decode but with other constants. For seed 119
			// (0x77), the key is 0x77 ^ 0x2e = 0x59, and the first byte is XORed with 0x2b.
			byte key = (byte) (seed ^ 0x2e);
			byte prev = (byte) (bytes[0] ^ 0x2b);
			bytes[0] = prev;
			int j = 1;
			for (; ; ) {
				if (j < size) {
					prev = (byte) (prev ^ bytes[j] ^ key);
					bytes[j] = prev;
					j += 1;
				} else {
					String res = new String(bytes, "UTF-8");
					return res;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}



    /**
     * Stays null until onBinderConnected runs. getOutput and isAvailable read it without any
     * synchronization.
     */
    public ServiceInterface service;

    public RemoteServiceClient(Context context, ResultCollector resultCollector) {
        super(context, resultCollector);
    }

    @Override
	public final String getName() {
		return decode("6d6d4e595151", 119);
	}

    @Override
	public final void onBinderConnected(IBinder binder) {
		ServiceInterface connected;
		// A null binder clears the service, but the collector below is still notified.
		if (binder == null) {
			connected = null;
		} else {
			String descriptor;
			try {
				// Inline decoding of the interface descriptor.
				char[] chars = "396967262a6a6f737863682f28747261707e78390248724543606579606972".toCharArray();
				// The length of 31 matches the 62-character hex literal. The key 101 and
				// first-byte constant 0x5a differ from both decode methods.
				byte[] bytes = new byte[31];
				for (int i = 0; i < 31; i++) {
					int k = i * 2;
					int m = "0123456789abcdef".indexOf(chars[k]) << 4;
					bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[k + 1]) | m);
				}
				byte key = (byte) 101;
				byte prev = (byte) (bytes[0] ^ 0x5a);
				bytes[0] = prev;
				for (int i = 1; i < 31; i++) {
					prev = (byte) (prev ^ bytes[i] ^ key);
					bytes[i] = prev;
				}
				descriptor = new String(bytes, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				descriptor = "";
			}
			// An in-process implementation is used directly when the binder offers one; otherwise
			// BinderWrapper forwards calls over the binder. If decoding failed, the lookup uses
			// the empty descriptor.
			IInterface local = binder.queryLocalInterface(descriptor);
			connected = local != null && local instanceof ServiceInterface ? (ServiceInterface) local : new BinderWrapper(binder);
		}
		this.service = connected;
		// service is assigned before notifying, so the collector's isAvailable and getOutput calls
		// see the new connection.
		this.collector.collect(this);
	}

    @Override
	public final String getOutput() {
		ServiceInterface current = this.service;
		if (current != null) {
			try {
				// A local ServiceInterface that is not a BinderWrapper makes this cast throw; the
				// exception is caught below, so null is returned.
				BinderWrapper wrapper = (BinderWrapper) current;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(BinderWrapper.decode("45121c5d5111140803181354530f091a0b0503427933093e381b1e021b1209", 82));
					// Code 3 with flags 0 is a synchronous call. readException rethrows a remote
					// failure, which the catch turns into null.
					wrapper.binder.transact(3, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					// Recycling happens in finally, so both parcels return to the pool even when
					// transact or a read throws.
					reply.recycle();
					data.recycle();
				}
			} catch (Throwable e) {}
		}
		return null;
	}

    @Override
	public final boolean isAvailable() {
		ServiceInterface current = this.service;
		if (current != null) {
			try {
				BinderWrapper wrapper = (BinderWrapper) current;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(BinderWrapper.decode("450709484404011d160d0641461a1c0f1e1016576c261c2b2d0e0b170e071c", 71));
					// Uses code 1, where a nonzero reply int means available. Any failure along
					// the way yields false.
					wrapper.binder.transact(1, data, reply, 0);
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			} catch (Throwable e) {}
		}
		return false;
	}

    @Override
	public final Intent createIntent() {
		// Setting both an action and a package makes the intent explicit to that one package.
		Intent intent = new Intent(decode("4a24213d362d2661763d3c2f34212d6064293c362d2a6b683539", 5));
		intent.setPackage(decode("48404e0f0343465a514a4106015d5b48595751", 98));
		return intent;
	}
}
