/*
 * Reports a video upload's server response to the page. A failure sends {"status":"false"} to
 * errorCallback. A success decodes the response's data field into JSON, copies its id and filePath
 * into resultJson as fId and fileUrl, sets status to true and sends resultJson to successCallback.
 */
package com.selvono.access.js;

import android.util.Log;

import com.selvono.net.ResponseCallback;
import com.selvono.utils.ResponseDecoder;

import org.json.JSONException;
import org.json.JSONObject;

final class VideoUploadResultCallback implements ResponseCallback {

	/**
	 * @Description : VideoFunc
	 */
	final VideoFunc videoFunc;

	private final JSONObject	resultJson;

	private final String successCallback;

	private final String errorCallback;

	VideoUploadResultCallback(VideoFunc videoFunc, JSONObject resultJson,
			String successCallback, String errorCallback) {

		this.videoFunc = videoFunc;
		this.resultJson = resultJson;
		this.successCallback = successCallback;
		this.errorCallback = errorCallback;
	}

	@Override
	public final void onFailure(String result) {
		JSONObject object = new JSONObject();
		try {
			object.put("status", "false");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		videoFunc.callBackHtml(errorCallback, object.toString());
		Log.e("yanzheng", "录像上传失败   " + result);
	}

	@Override
	public final void onSuccess(JSONObject result) {
		try {
			// A missing data field becomes "", which is then decoded like any other value.
			String data = result.optString("data", "");
			// new String decodes the returned bytes with the platform default charset.
			String fileSave = new String(ResponseDecoder.decode(data));
			Log.e("lx", result.toString() + "录像上传成功   0000  " + fileSave);
			JSONObject object = new JSONObject(fileSave);
			resultJson.put("fId", object.optString("id"));
			resultJson.put("fileUrl", object.optString("filePath"));
			resultJson.put("status", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If the decoded text is not JSON, the catch skips the remaining puts, and resultJson is
		// still sent without fId, fileUrl or status.
		videoFunc.callBackHtml(successCallback, resultJson.toString());
		Log.e("lx", "录像上传成功     " + resultJson.toString());
		Log.e("yanzheng", "录像上传成功     " + resultJson.toString());
	}
}
