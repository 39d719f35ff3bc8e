/*
 * Reports the server response of an image upload to the page. A failure sends {"statusApi":"1"} to
 * errorCallback, and a success sends the response to successCallback.
 */
package com.selvono.access.js;

import android.util.Log;

import com.selvono.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CaptureUploadResultCallback implements ResponseCallback {

	/**
	 * @Description : CaptureFunc
	 */
	final CaptureFunc		captureFunc;

	private final String	successCallback;

	private final String	errorCallback;

	CaptureUploadResultCallback(CaptureFunc captureFunc, String successCallback,
			String errorCallback) {
		this.captureFunc = captureFunc;
		this.successCallback = successCallback;
		this.errorCallback = errorCallback;
	}

	@Override
	public final void onFailure(String result) {
		JSONObject object = new JSONObject();
		try {
			object.put("statusApi", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		captureFunc.callBackHtml(errorCallback, object);
		Log.e("yanzheng", "照片上传失败   " + result);
	}

	@Override
	public final void onSuccess(JSONObject result) {
		try {
			// Rewriting the keys through optString makes each value a string and fills missing
			// keys with "". Example: {"fId":12} becomes {"fId":"12","code":"","fileUrl":""}.
			result.put("fId", result.optString("fId"));
			result.put("code", result.optString("code"));
			result.put("fileUrl", result.optString("fileUrl"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The response object itself, with those keys normalised, is what the page receives,
		// passed as JSON text.
		captureFunc.callBackHtml(successCallback, result.toString());
		Log.e("yanzheng", "照片上传成功     " + result.toString());
	}
}
