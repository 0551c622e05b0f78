package com.telriren;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RemoteConfigStore {

	/* 缓存超过间隔或无法解析时采样率按0处理 */
	public static boolean shouldSample(Context ctx, SdkConfig sdkConfig) {
		String cache = ctx.getSharedPreferences(PrefsWriter.PREFS_NAME, Context.MODE_PRIVATE).getString(buildKey(decode("383e67606065292c393533", 43), sdkConfig.appId, sdkConfig.channel), "");
		decode("3e1f0c0d2a2f0a1f13155a4e1c150a455b0b50055e520115150d5e", 13);

		int sampleRate = 0;
		if (!TextUtils.isEmpty(cache) && cache.contains(decode("685f", 90))) {
			int seperate = cache.indexOf(decode("6853", 86));
			// The separator is taken as two characters wide. The timestamp before it is hex, which
			// matches what saveConfig writes.
			String sampleRateStr = cache.substring(seperate + 2);
			String lastSampleTimeStr = cache.substring(0, seperate);
			long lastSampleTime = 0L;
			int cachedRate = 0;
			boolean parsed;
			try {
				lastSampleTime = Long.parseLong(lastSampleTimeStr, 16);
				cachedRate = Integer.parseInt(sampleRateStr);
				parsed = true;
			} catch (Exception e) {
				parsed = false;
			}
			if (parsed) {
				long currentTime = System.currentTimeMillis();
				// One day is the default only when no interval was ever stored. saveConfig always
				// writes one, storing 0 when the response omits it.
				long interval = ctx.getSharedPreferences(PrefsWriter.PREFS_NAME, Context.MODE_PRIVATE).getLong(buildKey(decode("3801585f5f4a0e15", 20), sdkConfig.appId, sdkConfig.channel), 86400000L);
				decode("2a5356434f49060243595159514145110049505c11124049561907570419505154514e425258555e0a4e5115", 81);
				if (currentTime - lastSampleTime <= interval) {
					decode("3e7e6d6c4b4e6b7e727421736c28", 108);
					sampleRate = cachedRate;
				} else {
					decode("3c0200160d0d10061653511015000c0a45520a1f0e0c0016", 18);
				}
			}
		}
		float randomPercent = new SecureRandom().nextInt(100);
		return sampleRate == 0 || randomPercent >= sampleRate;
	}

	public static boolean readEnabledFlag(Context ctx, SdkConfig sdkConfig) {
		boolean defaultEnabled = sdkConfig.enabled;
		int flag = ctx.getSharedPreferences(PrefsWriter.PREFS_NAME, Context.MODE_PRIVATE).getInt(buildKey(decode("380059480107", 21), sdkConfig.appId, sdkConfig.channel), -1);
		decode("3e0f1c1d293e0e3939101a03051e19253c06050f13504d090f51021d4e", 29);
		// Only 0 and 1 override the configured default. A missing key reads as -1.
		if (flag != 1 && flag != 0) {
			return defaultEnabled;
		}
		return flag == 1;
	}

	public static boolean isEnabled(Context ctx, SdkConfig sdkConfig) {
		// A missing key reads as 1, so the feature counts as enabled until a 0 is stored.
		int flag = ctx.getSharedPreferences(PrefsWriter.PREFS_NAME, Context.MODE_PRIVATE).getInt(buildKey(decode("3800595b0316", 21), sdkConfig.appId, sdkConfig.channel), 1);
		decode("3e4f5c5d7a6b4158617d445b565d555f516c7c46454f53101e4b5e11425d0e", 93);
		return flag == 1;
	}

	public static ListRegistry loadParsedConfig(Context ctx, SdkConfig sdkConfig) {
		try {
			String listStr = ctx.getSharedPreferences(PrefsWriter.PREFS_NAME, Context.MODE_PRIVATE).getString(buildKey(decode("3f18", 13), sdkConfig.appId, sdkConfig.channel), "");
			if (TextUtils.isEmpty(listStr) || !listStr.contains(decode("6f3c", 57))) {
				return null;
			}

			String[] cacheArray = listStr.split(decode("6f10", 21));
			// The stored value must split into exactly a name and a Base64 payload. Any decode or
			// JSON failure also ends in null.
			if (cacheArray.length != 2) {
				return null;
			}

			String key = cacheArray[0];
			String value = cacheArray[1];
			value = new String(Base64.decode(value, Base64.DEFAULT), decode("1961720b75", 101));

			if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
				return null;
			} else {
				JSONObject temp = new JSONObject(value);
				CopyOnWriteArrayList<String> pkgNames = new CopyOnWriteArrayList<String>();
				CopyOnWriteArrayList<String> appNames = new CopyOnWriteArrayList<String>();
				CopyOnWriteArrayList<String> procNames = new CopyOnWriteArrayList<String>();
				JSONArray pkgList = temp.optJSONArray(decode("3c5941", 88));
				JSONArray appList = temp.optJSONArray(decode("3f0c", 10));
				JSONArray procList = temp.optJSONArray(decode("210019", 1));

				if (pkgList != null) {
					for (int i = 0; i < pkgList.length(); i++) {
						String pkgName = pkgList.optString(i);
						if (TextUtils.isEmpty(pkgName)) {
							continue;
						}
						pkgNames.add(pkgName);
					}
				}

				if (appList != null) {
					for (int i = 0; i < appList.length(); i++) {
						String appName = appList.getString(i);
						if (TextUtils.isEmpty(appName)) {
							continue;
						}
						appNames.add(appName);
					}
				}

				if (procList != null) {
					for (int i = 0; i < procList.length(); i++) {
						String procName = procList.optString(i);
						if (TextUtils.isEmpty(procName)) {
							continue;
						}
						procNames.add(procName);
					}
				}
				ListRegistry list = new ListRegistry();
				list.tag = key;
				list.receivers = pkgNames;
				list.services = appNames;
				list.providers = procNames;
				return list;
			}
		} catch (Throwable e) {
			return null;
		}
	}

	public static SignalSample saveConfig(Context ctx, SdkConfig sdkConfig, JSONObject jsb) {
		SignalSample meta = new SignalSample();
		long expireTs;

		// The value is in seconds and defaults to 72 h: 259,200 s, stored as 259,200,000 ms.
		long expireSeconds = jsb.optLong(decode("3a0f", 8), 72 * 3600);
		meta.timestamp = System.currentTimeMillis();
		meta.expireMillis = expireTs = expireSeconds * 1000;
		String expirePrefix = StringDecoder2.decode("44421b1d521d0950", 54);
		String idPair = sdkConfig.appId + StringDecoder2.decode("1d", 50) + sdkConfig.channel;
		String expireKey = TextBuilder.fromString(expirePrefix).append(StringDecoder2.decode("1d", 113)).append(DigestUtil.hash(idPair)).toString();
		StringDecoder2.decode("572b381f07242b2100043e021b3e3a0707357034342c7f", 77);
		StringDecoder2.decode("4355505460694a454f6e6a5069704a424a777a434f02135c0814441f4a111d4e5a5a4206", 35);
		PrefsWriter.putLong(ctx, expireKey, expireTs);

		String encodedList = "";
		String intListStr = jsb.optString(decode("221911", 17), "");
		// An absent or empty value clears cached files and the stored list. A value that fails the
		// pattern leaves the previous list in place.
		if (TextUtils.isEmpty(intListStr)) {
			FilesDirCleaner.deleteCachedFile(ctx, sdkConfig.appId, sdkConfig.channel);
		}
		String intListKey = buildKey(decode("3869303a747c", 124), sdkConfig.appId, sdkConfig.channel);
		decode("3b2f31373b010b311d06292a232c3d18052623223d797e3165792972277c702337372f7c", 47);
		if (!TextUtils.isEmpty(intListStr)) {
			if (Pattern.matches(decode("1230327e0931661345307e0949", 67), intListStr)) {
				PrefsWriter.putString(ctx, intListKey, intListStr);
			}
		} else {
			PrefsWriter.putString(ctx, intListKey, "");
		}

		int stateValue = jsb.optInt(decode("391711", 3), -1);
		// -1 means the field was absent, so the stored value is kept.
		if (stateValue != -1) {
			String stateKey = buildKey(decode("38570e1f5650", 66), sdkConfig.appId, sdkConfig.channel);
			decode("3b110f090524320235351c160f09121529300a09031f5c400f5b47174c19424e1d09091155", 17);
			PrefsWriter.putInt(ctx, stateKey, stateValue);
		}
		int flagValue = jsb.optInt(decode("2a3e2b", 40), -1);
		if (flagValue != -1) {
			String flagKey = buildKey(decode("38742d2f7762", 97), sdkConfig.appId, sdkConfig.channel);
			decode("3b4f51575b6979534a736f5649444f474d437e6e54575d41021e5105194912471c104357574f0b", 79);
			PrefsWriter.putInt(ctx, flagKey, flagValue);
		}

		Object[] sampleArgs = new Object[2];
		int sampleRate = jsb.optInt(decode("2a4643565a5c", 68), 0);
		// The value arrives in minutes, so 30 becomes 1,800,000 ms.
		long sampleInterval = jsb.optLong(decode("3a6d76", 119), 0L) * 60000L;
		long currentTime = System.currentTimeMillis();
		String sampleKey = buildKey(decode("38326b6c6c69252035393f", 39), sdkConfig.appId, sdkConfig.channel);
		decode("3b6a74727e4c486d7874723d3b74203c6c376239356672726a2e", 106);
		Locale locale = Locale.US;
		String sampleFormat = decode("6968693e3f7f", 59);
		// The timestamp is stored in hex because shouldSample parses it with radix 16.
		sampleArgs[0] = Long.toHexString(currentTime);
		sampleArgs[1] = sampleRate;
		PrefsWriter.putString(ctx, sampleKey, String.format(locale, sampleFormat, sampleArgs));

		String intervalKey = buildKey(decode("380d545353460219", 24), sdkConfig.appId, sdkConfig.channel);
		decode("3b041a1c10222603161a1c25360c040c04141029250401041b52551a4e5202590c575b040d4c050401041b17070d000b8a5227bb0440", 4);
		PrefsWriter.putLong(ctx, intervalKey, sampleInterval);

		String listName = jsb.optString(decode("2f47", 87));
		String encryptedList = jsb.optString(decode("3f79", 108));
		if (!TextUtils.isEmpty(listName) && !TextUtils.isEmpty(encryptedList)) {
			String plainList = "";
			try {
				plainList = AesCipher.decrypt(encryptedList, decode("7d491912414c0d02425f080e5e4f1d19", 12));
				decode("2f1d5e1515", 13);
				decode("6006591a4917", 15);
			} catch (Throwable e) {
			}
			// If decryption fails or yields nothing, the previously stored list is kept.
			if (!TextUtils.isEmpty(plainList)) {
				String listPrefix = decode("3f76", 99);
				try {
					encodedList = new String(Base64.encode(plainList.getBytes(decode("1975661f61", 113)), Base64.DEFAULT), decode("1906156c12", 2));
				} catch (Throwable e) {
				}
				PrefsWriter.putString(ctx,
						buildKey(listPrefix, sdkConfig.appId, sdkConfig.channel),
						String.format(Locale.US, decode("691513434515", 70), listName, encodedList));
			}
		}
		meta.configFlag = jsb.optInt(decode("3c49", 85), -1);
		// When the response gives no port, 443 is used.
		meta.port = jsb.optInt(decode("3c47", 66), 443);
		return meta;
	}

	public static int[] readIntArray(Context ctx, String appId, String deviceInfo) {
		int[] intArray = null;
		String str = ctx.getSharedPreferences(PrefsWriter.PREFS_NAME, Context.MODE_PRIVATE).getString(buildKey(decode("3839606a242c", 44), appId, deviceInfo), "");
		decode("3e544746696258746f415e525054606c4f4a4b54100d4e461f594615", 70);

		// The same pattern that saveConfig checks before storing. Without a match, the method
		// returns null rather than an empty array.
		if (str.matches(decode("1230327e0931661345307e0949", 67))) {
			String[] array = str.split(decode("104a", 111));
			int arraySize = array.length;
			intArray = new int[arraySize];
			for (int i = 0; i < arraySize; i++) {
				intArray[i] = Integer.parseInt(array[i]);
			}
		}
		return intArray;
	}

	/* 解码十六进制串，并做链式异或 */
	public static String decode(String input, int salt) {
		try {
			int length = input.length() / 2;
			char[] chars = input.toCharArray();
			byte[] data = new byte[length];
			for (int i = 0; i < length; i++) {
				int high = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
				data[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2 + 1]) | high);
			}
			// The first byte is XORed with 0x4c, and each later byte with the previous output byte
			// and with salt ^ 5. For example, salt 5 gives mask 0, so only the chaining applies.
			byte mask = (byte) (salt ^ 5);
			byte current = (byte) (data[0] ^ 0x4c);
			data[0] = current;
			for (int i = 1; i < length; i++) {
				current = (byte) (current ^ data[i] ^ mask);
				data[i] = current;
			}
			return new String(data, "UTF-8");
		} catch (Exception ignore) {
			ignore.printStackTrace();
			return "";
		}
	}

	/* 拼接一个key */
	public static String buildKey(String first, String second, String third) {
		// The app id and channel appear in the key only as a hash. Changing placeholder changes
		// every key and leaves earlier stored values unreachable.
		String argSha = DigestUtil.hash(placeholder + second + decode("61", 24) + third);
		String key = TextBuilder.fromString(first).append(decode("61", 68)).append(argSha).toString();
		decode("2b070e0e1216101435221b393416031f0e12243712162b2b195c50021b49181800535a591416031f0e125718180053560816481712162b2b19461f0053", 0);
		return key;
	}

	/* 参与key哈希的前缀 */
	public static String placeholder;

	static {
		decode("3c4951", 72);
		decode("383861666673372c", 45);
		decode("2f14", 4);
		decode("38491001484e", 92);
		decode("3f4b", 94);
		decode("38164f48484d0104111d1b", 3);
		decode("385b0208464e", 78);
		decode("380851530b1e", 29);
		decode("3f04", 2);
		decode("21726b", 115);
		decode("7d16464d1e13525d1d00575101104246", 83);
		placeholder = "";
	}
}
