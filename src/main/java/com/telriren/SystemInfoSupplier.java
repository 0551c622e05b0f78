/*
 * Builds JSON array text describing the runtime types behind two objects reached by reflection.
 * The first object is a private field read from a system service taken from the context. The
 * second comes from a static no-argument method on another class. For each object, the class name
 * is recorded unless it equals one expected name, and the invocation handler class is recorded
 * when the object is a dynamic Proxy. An object yielding neither adds no element, so the result
 * ranges from "[]" to two entries.
 */
package com.telriren;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SystemInfoSupplier implements Supplier {
    public final Context context;

    public SystemInfoSupplier(Context context) {
        this.context = context;
    }

    @Override
	public final Object get() {
		Context context = this.context;
		JSONArray array = new JSONArray();
		JSONObject secondEntry = null;
		Object service;
		try {
			// Reads a private field of a system service object via reflection.
			Field declaredField = Class.forName(StringTable.decodeString("5d36332f243f34737b3a353b2c243f38795b1a353b2c243f381a1536363f3b2e", 53))
					.getDeclaredField(StringTable.decodeString("516c6445564d5854", 94));
			// Needed because the field is private. Any failure in the lookup or read leaves
			// service null, and the later steps then skip it.
			declaredField.setAccessible(true);
			service = declaredField.get(context.getSystemService(StringTable.decodeString("50111e10070f1413", 30)));
		} catch (Throwable e) {
			StringTable.decodeString("5b051623251a10062d311003180d012b200f0e484258", 11);
			e.toString();
			service = null;
		}
		Class serviceClass;
		if (service != null) {
			serviceClass = service.getClass();
		} else {
			serviceClass = null;
		}
		Class handlerClass;
		// instanceof is false for null, so a missing service needs no separate check here.
		if (service instanceof Proxy) {
			handlerClass = Proxy.getInvocationHandler(service).getClass();
		} else {
			handlerClass = null;
		}
		JSONObject firstEntry;
		try {
			JSONObject details = new JSONObject();
			// When the class name matches the expected one it is left out, so such an object
			// contributes only a handler name, if it has one.
			if (serviceClass != null
					&& !StringTable.decodeString("5d07021e150e05424a0b040a1d150e09486f0d2b040a1d150e092b2407070e0a1f5e7f2f091f4e7c2a151f09", 4)
							.equals(serviceClass.getName())) {
				details.put(StringTable.decodeString("4f303122392c20", 42), serviceClass.getName());
			}
			if (handlerClass != null) {
				details.put(StringTable.decodeString("5443454042435d", 70), handlerClass.getName());
			}
			// details is wrapped under a single key only when at least one name was put. An
			// exception from put drops the whole first entry.
			if (details.length() > 0) {
				firstEntry = new JSONObject();
				firstEntry.put(StringTable.decodeString("503a", 41), details);
			} else {
				firstEntry = null;
			}
		} catch (Exception e) {
			StringTable.decodeString("5b2d3e0b0d32382e0519382b30252903082726606a382f32326735", 35);
			e.getMessage();
			firstEntry = null;
		}
		if (firstEntry != null) {
			array.put(firstEntry);
		}
		Object instance = null;
		try {
			// Obtains an instance through a static no-argument method found by reflection.
			Class targetClass = Class.forName(StringTable.decodeString("5d12170b001b1057520c1d43723f0a00020200103021070a1918", 17));
			Method declaredMethod = targetClass.getDeclaredMethod(StringTable.decodeString("5b0b182d380b01030f0b212506060f0b1e", 5));
			declaredMethod.setAccessible(true);
			// Invoking a static method ignores the receiver argument. Any failure leaves instance
			// null, and the second entry is skipped.
			instance = declaredMethod.invoke(targetClass);
		} catch (Exception e) {}
		if (instance != null) {
			try {
				Class instanceHandlerClass;
				if (instance instanceof Proxy) {
					instanceHandlerClass = Proxy.getInvocationHandler(instance).getClass();
				} else {
					instanceHandlerClass = null;
				}
				JSONObject details = new JSONObject();
				if (!StringTable.decodeString("5d7f7a666d767d3a3d7c716a617b6a2a2e6d3317694172787a7672585c7f7f76726726075771673604526d6771", 124)
						.equals(instance.getClass().getName())) {
					details.put(StringTable.decodeString("4f5d5c4f54414d", 71), instance.getClass().getName());
				}
				if (instanceHandlerClass != null) {
					details.put(StringTable.decodeString("5400060301001e", 5), instanceHandlerClass.getName());
				}
				// Same pattern as the first object: an entry is added only if the class or handler
				// name was recorded.
				if (details.length() > 0) {
					JSONObject entry = new JSONObject();
					entry.put(StringTable.decodeString("4c1d", 18), details);
					secondEntry = entry;
				}
			} catch (Exception e) {}
		}
		if (secondEntry != null) {
			array.put(secondEntry);
		}
		// The order is fixed: the service entry, when present, comes before the instance entry.
		return array.toString();
	}
}
