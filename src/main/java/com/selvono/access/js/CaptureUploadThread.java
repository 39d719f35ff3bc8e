/*
 * Builds JSON metadata for a captured image path from CaptureCallback and adds a base64 thumbnail
 * for media types 1 and 3. It then either returns the metadata to callbackName or announces and
 * starts an upload through CaptureFunc. Width and quality for the thumbnail come from the
 * CaptureFunc behind captureCallback.
 */
package com.selvono.access.js;

import com.selvono.access.card.BitmapUtils;

import java.io.File;

import org.json.JSONObject;

final class CaptureUploadThread extends Thread {

	/**
	 * @Description : CaptureCallback
	 */
	final CaptureCallback	captureCallback;

	private final String	imagePath;

	private final String	mediaType;

	private final String	uploadUrl;

	private final String	callbackName;

	private final String	uploadTag;

	CaptureUploadThread(
			CaptureCallback captureCallback, 
			String imagePath,
			String mediaType, 
			String uploadUrl, 
			String callbackName, 
			String uploadTag) {

		this.captureCallback = captureCallback;
		this.imagePath = imagePath;
		this.mediaType = mediaType;
		this.uploadUrl = uploadUrl;
		this.callbackName = callbackName;
		this.uploadTag = uploadTag;
	}

	@Override
	public final void run() {
		File tempFile = new File(imagePath);
		JSONObject object = new JSONObject();
		try {
			object.put("imgName", tempFile.getName());
			object.put("size", tempFile.length());
			object.put("imgPath", imagePath);

			if ("1".equals(mediaType) || "3".equals(mediaType)) {
				String thumbData = BitmapUtils.createThumbnailBase64(imagePath,
						captureCallback.captureFunc.mWidth,
						captureCallback.captureFunc.mQuality);
				object.put("imgData", thumbData);
			}

			// An empty uploadUrl means no upload, and the metadata itself is the result. Otherwise
			// the metadata travels with the file to upload.
			if (uploadUrl.equals("")) {
				captureCallback.captureFunc.callBackHtml(callbackName, object.toString());
			} else {
				JSONObject result = new JSONObject();
				result.put("isUpload", true);

				/** 通知前台正在上传 **/
				captureCallback.captureFunc.callBackHtml(callbackName, result.toString());
				captureCallback.captureFunc.upload(uploadUrl, imagePath, object,
						callbackName, uploadTag);
			}
		} catch (Exception e) {
			// Any exception from the thumbnail, the JSON or the upload call is printed, and no
			// callback reaches the page.
			e.printStackTrace();
		}
	}
}
