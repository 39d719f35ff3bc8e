/*
 * Turns a recorder result of the form path@number into JSON metadata (path, size, name and a
 * derived time) and sends it to callbackName. When uploadUrl is set, it first sends
 * {"isUpload":true} and then uploads the file with that metadata through RecordingFunc. Errors
 * send {"status":"cancel"}.
 */
package com.selvono.access.js;

import android.util.Log;

import com.selvono.access.PathCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class RecordUploadCallback implements PathCallback {

	/**
	 * @Description : RecordingFunc
	 */
	final RecordingFunc		recordingFunc;

	private final String	uploadUrl;

	private final String	callbackName;

	private final String	uploadTag;

	RecordUploadCallback(
			RecordingFunc recordingFunc, 
			String uploadUrl,
			String callbackName, 
			String uploadTag) {

		this.recordingFunc = recordingFunc;
		this.uploadUrl = uploadUrl;
		this.callbackName = callbackName;
		this.uploadTag = uploadTag;
	}

	@Override
	public final void onResult(String result) {
		Log.e("yanzheng", "调用录音     " + result);
		// Only JSONException is caught below, so a result without @, or with a non-numeric second
		// part, throws from this method.
		String[] extra = result.split("@");
		String path = extra[0];
		File tempFile = new File(path);
		JSONObject resultJson = new JSONObject();
		try {
			resultJson.put("recordPath", path);
			resultJson.put("recordSize", tempFile.length());
			resultJson.put("recordName", tempFile.getName());

			/** 录音时长 **/
			int recordTime = Integer.parseInt(extra[1]) / 60;
			// recordTime is the integer division of the second part by 60: 150 gives 2, and 59
			// gives 0.
			resultJson.put("recordTime", recordTime);
		} catch (JSONException e1) {
		}
		// An empty uploadUrl means the metadata is the whole result.
		if (uploadUrl.equals("")) {
			recordingFunc.callBackHtml(callbackName, resultJson.toString());
		} else {
			JSONObject objectUpload = new JSONObject();
			try {
				objectUpload.put("isUpload", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			recordingFunc.callBackHtml(callbackName, objectUpload.toString());
			recordingFunc.upload(uploadUrl, path,
					resultJson, callbackName, uploadTag);
		}
	}

	@Override
	public void onError(String error) {
		JSONObject resultJson = new JSONObject();
		try {
			resultJson.put("status", "cancel");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		recordingFunc.callBackHtml(callbackName, resultJson.toString());
	}
}
