/*
 * Receives a recorded video path and starts a VideoUploadThread for it, which does the metadata,
 * thumbnail and upload work off the calling thread. On error it sends {"status":"false"} to
 * cancelCallback.
 */
package com.selvono.access.js;

import com.selvono.access.PathCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class VideoUploadCallback implements PathCallback {

	/**
	 * @Description : VideoFunc
	 */
	final VideoFunc			videoFunc;

	private final String	cancelCallback;

	private final String	mediaType;

	private final String	uploadUrl;

	private final String	successCallback;

	VideoUploadCallback(VideoFunc videoFunc,
			String cancelCallback, 
			String mediaType,
			String uploadUrl, 
			String successCallback) {
		this.videoFunc = videoFunc;
		this.cancelCallback = cancelCallback;
		this.mediaType = mediaType;
		this.uploadUrl = uploadUrl;
		this.successCallback = successCallback;
	}

	@Override
	public void onResult(String videoPath) {
		// cancelCallback fills the thread's uploadTag parameter, so it is what VideoFunc.upload
		// receives as its last argument.
		new VideoUploadThread(this, videoPath, mediaType, uploadUrl,
				successCallback, cancelCallback).start();
	}

	@Override
	public void onError(String error) {
		JSONObject object = new JSONObject();
		try {
			// status is the string "false", not a boolean.
			object.put("status", "false");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		videoFunc.callBackHtml(cancelCallback, object.toString());
	}
}
