/*
 * Turns a list of TextConfig entries into a JSON payload. build() finds the first non-null entry
 * that has the field the preferAlt flag asks for: subtitle when the flag is set, message
 * otherwise. It copies five of that entry's fields into an inner object and wraps it under one
 * outer key.
 */
package com.telriren;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class InfoPayloadBuilder {
	/**
	 * Holds TextConfig elements; null elements are skipped.
	 */
	public final ArrayList<TextConfig> entries = new ArrayList<>();
	public boolean preferAlt = false;

	public final JSONObject build() {
		// An empty list gives null, while a non-empty list with no matching entry gives an empty
		// object.
		if (this.entries.size() == 0) {
			return null;
		}
		ArrayList<TextConfig> list = this.entries;
		int size = list.size();
		int index = 0;
		TextConfig item;
		// Pick the first entry that carries the field required by the current mode.
		while (true) {
			if (index >= size) {
				item = null;
				break;
			}
			item = list.get(index);
			index++;
			if (item == null) {
				continue;
			}
			boolean alt = this.preferAlt;
			if (alt && item.subtitle != null || !alt && item.message != null) {
				break;
			}
		}

		if (item != null) {
			// A match can still give null, for example with preferAlt false, an empty message, a
			// null subtitle and an empty text.
			if (item.subtitle != null || !TextUtils.isEmpty(item.message) || !TextUtils.isEmpty(item.text)) {
				try {
					JSONObject details = new JSONObject();
					details.put(TextConfig.decode("7c5f595c", 63), item.subtitle);
					details.put(TextConfig.decode("715e5d4144", 32), item.title);
					details.put(TextConfig.decode("653733253e2225", 74), item.message);
					details.put(TextConfig.decode("7e150b1d0f1b1f", 115), item.text);
					details.put(TextConfig.decode("6719000c22281803", 106), item.timestamp);
					JSONObject result = new JSONObject();
					result.put(TextConfig.decode("7e2d2929", 74), details);
					return result;
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
			return null;
		}
		// Reached only when no entry matched, so the result is an empty object rather than null.
		return new JSONObject();
	}
}
