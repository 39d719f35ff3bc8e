/*
 * Loads the service-provider choices for GaodeMapActivity2's filter popup. On success it clears
 * serviceTypes and refills it from the decoded data array. A failure is only logged and leaves the
 * list as it was.
 */
package com.selvono.app.other;

import android.util.Log;

import com.selvono.net.ResponseCallback;
import com.selvono.utils.ResponseDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills serviceTypes from the decoded data array, with a select-all entry in front.
 */
final class OrgPathListCallback implements ResponseCallback {
	final GaodeMapActivity2 activity;

	OrgPathListCallback(GaodeMapActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(String errorMessage) {
		Log.e("lx", "--------findOrgPathList-----------errorMessage:"
				+ errorMessage);
	}

	@Override
	public final void onSuccess(JSONObject response) {
		try {
			String data = new String(ResponseDecoder.decode(response.optString(
					"data", "")));
			Log.e("lx", "--------findOrgPathList-----------onResponse:"
					+ data);
			// The list is cleared after decoding but before the array parse, so data that is not a
			// JSON array leaves serviceTypes empty.
			this.activity.serviceTypes.clear();
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				JSONObject orgItem = (JSONObject) array.get(i);
				if (i == 0) {
					// leading "select all" entry built from a copy of the first item
					JSONObject allItem = new JSONObject(array.get(i).toString());
					allItem.putOpt("name", "选择所有");
					this.activity.serviceTypes.add(allItem);
				}
				Log.e("lx", i + "--------findOrgPathList-----------onResponse:"
								+ orgItem.toString());
				this.activity.serviceTypes.add(orgItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
