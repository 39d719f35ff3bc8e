/*
 * Transfer listener for a video upload. A success is only logged, and a failure sends
 * {"status":"false"} as JSON text to callbackName.
 */
package com.selvono.access.js;

import android.util.Log;

import com.selvono.utils.TransferListener;

import org.json.JSONException;
import org.json.JSONObject;

final class VideoUploadListener implements TransferListener {

	/**
	 * @Description : VideoFunc
	 */
	final VideoFunc			videoFunc;

	private final String callbackName;

	VideoUploadListener(
			VideoFunc videoFunc,
			String callbackName) {
		this.videoFunc = videoFunc;
		this.callbackName = callbackName;
	}

	@Override
	public final void onSuccess(String result) {
		// The page gets no callback from this listener on success.
		Log.e("lx", "录像上传成功     " + result);
	}

	@Override
	public final void onFailure(String result) {
		JSONObject resultJson = new JSONObject();
		try {
			resultJson.put("status", "false");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The failure result text is only logged, not sent.
		videoFunc.callBackHtml(callbackName, resultJson.toString());
		Log.e("yanzheng", "录像上传失败   " + result);
	}
}
