/*
 * Handles the result of an image chooser for CaptureFunc. A cancel, or an unusable first path,
 * reports {"statusApi":"cancel"} to callbackName. A usable path starts a CaptureCompressTask,
 * which fixes orientation before the metadata and upload steps.
 */
package com.selvono.access.js;

import com.selvono.access.ImageChooseCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class CaptureSelectionCallback implements ImageChooseCallback {

	/**
	 * @Description : CaptureFunc
	 */
	final CaptureFunc captureFunc;

	private final String	callbackName;

	private final String	mediaType;

	private final String	uploadUrl;

	private final String	uploadTag;

	CaptureSelectionCallback(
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
	public final void onCancel() {
		JSONObject object = new JSONObject();
		try {
			object.put("statusApi", "cancel");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		captureFunc.callBackHtml(callbackName, object);
	}

	@Override
	public void onSelected(List<String> paths) {
		// Only the first selected path is used, and an empty list makes get(0) throw.
		String imagePath = paths.get(0);
		// null, the literal string "null" and "" are all treated as a cancel.
		if (imagePath == null || "null".equals(imagePath) || "".equals(imagePath)) {
			JSONObject object = new JSONObject();
			try {
				object.put("statusApi", "cancel");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			captureFunc.callBackHtml(callbackName, object);
		} else {
			// execute() starts the task, and its chain of callbacks carries mediaType, uploadUrl,
			// callbackName and uploadTag forward unchanged.
			new CaptureCompressTask(this, imagePath, mediaType, uploadUrl,
					callbackName, uploadTag).execute();
		}
	}
}
