/*
 * Receives the path of a captured image and either reports a cancel to the page or hands the path
 * to a CaptureUploadThread. On error it sends the same cancel object as a missing path.
 */
package com.selvono.access.js;

import com.selvono.access.PathCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CaptureCallback implements PathCallback {

	/**
	 * @Description : CaptureFunc
	 */
	final CaptureFunc captureFunc;

	private final String	callbackName;

	private final String	mediaType;

	private final String	uploadUrl;

	private final String	uploadTag;

	CaptureCallback(
			CaptureFunc captureFunc, 
			String callbackName,
			String mediaType,
			String uploadUrl, 
			String uploadTag) {

		this.captureFunc = captureFunc;
		this.callbackName = callbackName;
		this.mediaType = mediaType;
		this.uploadUrl = uploadUrl;
		this.uploadTag = uploadTag;
	}

	@Override
	public void onResult(String imagePath) {

		// A null, empty or literal "null" path counts as a cancel and sends {"statusApi":"cancel"}
		// as a JSONObject to callbackName.
		if (imagePath == null || "null".equals(imagePath) || "".equals(imagePath)) {
			JSONObject object = new JSONObject();
			try {
				object.put("statusApi", "cancel");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			captureFunc.callBackHtml(callbackName, object);
		} else {
			// Metadata, thumbnail and upload work move to a new thread, so this callback returns
			// as soon as the thread starts.
			new CaptureUploadThread(this, imagePath, mediaType, uploadUrl, callbackName,
					uploadTag).start();
		}
	}

	@Override
	public void onError(String error) {
		JSONObject object = new JSONObject();
		try {
			object.put("statusApi", "cancel");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		captureFunc.callBackHtml(callbackName, object);
	}
}
