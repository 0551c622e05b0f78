package com.telriren;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class InfoPayloadBuilder {
	/**
	 * Holds PayloadItem elements; null elements are skipped.
	 */
	public final ArrayList entries = new ArrayList<>();
	public boolean preferAlt = false;

	public final JSONObject build() {
		// Returns null when there are no entries, but an empty object when no entry matches the
		// mode.
		if (this.entries.size() == 0) {
			return null;
		}
		ArrayList list = this.entries;
		int size = list.size();
		int index = 0;
		PayloadItem item;
		// Pick the first entry that carries the field required by the current mode.
		while (true) {
			if (index >= size) {
				item = null;
				break;
			}
			Object element = list.get(index);
			index++;
			item = (PayloadItem) element;
			if (item == null) {
				continue;
			}
			boolean alt = this.preferAlt;
			if (alt && item.id != null || !alt && item.address != null) {
				break;
			}
		}

		if (item != null) {
			// An item matched by a non-null but empty address still needs an id or an ssid, or
			// null is returned.
			if (item.id != null || !TextUtils.isEmpty(item.address) || !TextUtils.isEmpty(item.ssid)) {
				try {
					JSONObject details = new JSONObject();
					// JSONObject.put with a null value removes the key, so absent fields are left
					// out.
					details.put(PayloadItem.decode("7c5f595c", 63), item.id);
					details.put(PayloadItem.decode("715e5d4144", 32), item.name);
					details.put(PayloadItem.decode("653733253e2225", 74), item.address);
					details.put(PayloadItem.decode("7e150b1d0f1b1f", 115), item.ssid);
					details.put(PayloadItem.decode("6719000c22281803", 106), item.bssid);
					JSONObject result = new JSONObject();
					result.put(PayloadItem.decode("7e2d2929", 74), details);
					return result;
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
			return null;
		}
		return new JSONObject();
	}
}
