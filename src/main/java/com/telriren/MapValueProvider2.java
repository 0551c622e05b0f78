package com.telriren;

import android.content.Context;

import java.util.HashMap;

public final class MapValueProvider2
		implements Supplier {
	public final Context context;

	public MapValueProvider2(Context context) {
		this.context = context;
	}

	public static MapValueProvider2 create(Context context) {
		return new MapValueProvider2(context);
	}

	@Override
	public final Object get() {
		// A null or empty map gives "". Otherwise the value under the second key is returned,
		// which may be null. A non-String value throws ClassCastException here.
		HashMap map = KeyValueReader.read(this.context, StringTable.decodeString("5d070a", 6));
		if (map != null) {
			int size = map.size();
			if (size > 0) {
				return (String) 
                        map.get(StringTable.decodeString("5d060b", 7));
			}
		}
		return "";
	}
}
