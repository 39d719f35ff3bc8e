/*
 * Sends the outcome of a path request to the page as JSON text on callbackName. A path is sent as
 * {"result": path}, and an error is sent as status "error" with the cloudvol_settingpath_tip
 * string.
 */
package com.selvono.access.js;

import com.selvono.R;
import com.selvono.access.PathCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CloudVolumeCallback implements PathCallback {

	/**
	 * @Description : Cloundvolfunc
	 */
	final Cloundvolfunc	cloudVolFunc;

	private final String callbackName;

	CloudVolumeCallback(Cloundvolfunc cloudVolFunc, String callbackName) {
		this.cloudVolFunc = cloudVolFunc;
		this.callbackName = callbackName;
	}

	@Override
	public final void onResult(String path) {
		JSONObject object = new JSONObject();
		try {
			// A null path removes the key, so the page gets {}. Any JSONException is ignored.
			object.put("result", path);
		} catch (JSONException e) {
		}
		cloudVolFunc.callBackHtml(callbackName, object.toString());
	}

	@Override
	public final void onError(String error) {
		JSONObject object = new JSONObject();
		try {
			object.put("status", "error");
			// The error argument is not sent, so the page sees only the resource message.
			object.put("msg", cloudVolFunc.mContext.getResources().getString(R.string.cloudvol_settingpath_tip));
		} catch (JSONException e) {
		}
		cloudVolFunc.callBackHtml(callbackName, object.toString());
	}
}
