/*
 * Reports a recording upload's server response to the page. A failure sends {"status":"1"} to
 * errorCallback. A success adds the server's fId, code and fileUrl to resultJson and sends it to
 * successCallback.
 */
package com.selvono.access.js;

import android.util.Log;

import com.selvono.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class RecordUploadResultCallback implements ResponseCallback {

	/**
	 * @Description : RecordingFunc
	 */
	final RecordingFunc		recordingFunc;

	private final JSONObject	resultJson;

	private final String		successCallback;

	private final String		errorCallback;

	RecordUploadResultCallback(
			RecordingFunc recordingFunc, 
			JSONObject resultJson,
			String successCallback, 
			String errorCallback) {
		this.recordingFunc = recordingFunc;
		this.resultJson = resultJson;
		this.successCallback = successCallback;
		this.errorCallback = errorCallback;
	}

	@Override
	public final void onFailure(String result) {
		JSONObject object = new JSONObject();
		try {
			object.put("status", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		recordingFunc.callBackHtml(errorCallback, object.toString());
		Log.e("yanzheng", "录音上传失败   " + result);
	}

	@Override
	public final void onSuccess(JSONObject result) {
		try {
			// optString turns each value into a string and each missing key into "". Example: a
			// server reply of {"fId":7} gives fId "7", code "" and fileUrl "". resultJson is
			// changed in place, so a second success would overwrite the same keys.
			resultJson.put("fId", result.optString("fId"));
			resultJson.put("code", result.optString("code"));
			resultJson.put("fileUrl", result.optString("fileUrl"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		recordingFunc.callBackHtml(successCallback, resultJson.toString());
		Log.e("yanzheng", "录音上传成功     " + resultJson.toString());
	}
}
