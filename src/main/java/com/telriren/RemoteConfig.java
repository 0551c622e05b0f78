package com.telriren;

import java.lang.reflect.Method;

/**
 * Loads a class by name and calls its declared methods through reflection.
 */
public abstract class RemoteConfig {
    public final Class clazz;
    public Method[] methods;

    public String name;
    public RequestParams requestParams;

    /**
     * Decodes obfuscated strings
     *
     * @param input obfuscated string
     * @param seed  initialization value for decoder
     * @return decoded string
     */
    public static String decode(final String input, final int seed) {
        // Same chained hex/XOR scheme with constants 90 and 84. Empty input returns "".
        try {
            final int resultLength = input.length() / 2;
            final char[] inputChars = input.toCharArray();
            final byte[] result = new byte[resultLength];
            byte x = (byte) (seed ^ 90);   // 0x5a

            for (int i = 0; i < resultLength; i++) {
                result[i] = (byte) ((("0123456789abcdef".indexOf(inputChars[i * 2]) << 4)
                        | ("0123456789abcdef".indexOf(inputChars[(i * 2) + 1]))
                ) & 0xFF);
            }

            byte first = (byte) (result[0] ^ 84);   // 0x54
            result[0] = first;

            int i2 = 1;

            while (i2 < resultLength) {
                byte b2 = (byte) ((result[i2] ^ first) ^ x);
                result[i2] = b2;
                i2++;
                first = b2;
            }
            return new String(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Constructs the configuration by loading its corresponding class by name
     *
     * @param name the class name
     */
    public RemoteConfig(String name) throws ClassLoadFailure {
        try {
            // Class.forName also initializes the class. A missing class is rethrown with its name
            // in the message.
            clazz = Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new ClassLoadFailure(
                decode("391c150f07175b", 68) + name
                    + decode("743d726827357a696879", 41),
                e
            );
        }
        methods = clazz.getDeclaredMethods();
    }

    /**
     * Invokes the method with particular name and parameter types with its arguments;
     * some method names are refused unless the matching request flag is set
     */
    public final Object invokeWithTypes(String methodName, Class[] parameterTypes, Object... args) {
        try {
            // Only EncodedConfig instances get through. Any other subclass throws here, and the
            // catch turns that into null.
            RemoteConfig config = (EncodedConfig) this;
            boolean denied;
            // Two method names need secondFlag and one needs firstFlag. Every other name is always
            // allowed.
            if (methodName.equals(EncodedConfig.decode("4e5b", 109)) || methodName.equals(EncodedConfig.decode("4e4b", 126))) {
                denied = !config.requestParams.secondFlag;
            } else {
                denied = methodName.equals(EncodedConfig.decode("4e3a", 13)) ? !config.requestParams.firstFlag : false;
            }

            if (denied) {
                // The formatted text is discarded, and a refused call returns null just like a
                // failed call.
                String.format(decode("39757c666e7e327221243a7f666b707c337221243675777161772433767c60", 45), ((EncodedConfig) this).name, methodName);
                return null;
            }

            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            // The Class object is passed as the receiver, so only static methods of clazz succeed
            // here.
            return method.invoke(clazz, args);
        } catch (Throwable th) {
            return null;
        }
    }


    /**
     * Invokes the method with particular name with its arguments
     */
    public final Object invoke(String methodName, Object... args) {
        try {
            if (this.methods == null) {
                this.methods = this.clazz.getDeclaredMethods();
            }

            // The first method with a matching name wins, whatever its parameter types. For
            // overloads this depends on the unspecified order of getDeclaredMethods.
            for (Method method : this.methods) {
                if (method.getName().equals(methodName)) {
                    method.setAccessible(true);
                    return method.invoke(this.clazz, args);
                }
            }
        } catch (Throwable th) {
        }
        return null;
    }
}

final class ReflectClassImpl extends RemoteConfig {
	static {
		decode("695c52130a565756574051565a4a4a5651101f5f5a464d565d1a094e5f5f5057585911190e5018180e50461850184646180e4618187e5841", 6);
	}

	/**
	 * The superclass constructor may throw ClassLoadFailure.
	 */
	public ReflectClassImpl(String name) throws ClassLoadFailure {
		super(name);
		// Set after super(name) returns, so it replaces any name the superclass assigned.
		this.name = decode("796b733a266273737c7b7475", 42);
	}

	// Decodes a hex string whose bytes are XOR-chained with the given key.
	public static String decode(String str, int key) {
		try {
			int length = str.length() / 2;
			char[] chars = str.toCharArray();
			byte[] bytes = new byte[length];
			for (int i = 0; i < length; i++) {
				int offset = i * 2;
				int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
				bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
			}
			// Strings from this class decode correctly only with this mask and first-byte
			// constant.
			byte mask = (byte) (key ^ 86);
			byte bt = (byte) (bytes[0] ^ 10);
			bytes[0] = bt;
			for (int i = 1; i < length; i++) {
				bt = (byte) (bt ^ bytes[i] ^ mask);
				bytes[i] = bt;
			}
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
