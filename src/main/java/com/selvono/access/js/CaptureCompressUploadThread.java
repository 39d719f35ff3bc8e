/*
 * Builds JSON metadata for an image chosen through CaptureSelectionCallback and adds a base64
 * thumbnail for media types 1 and 3. It then either returns the metadata to the page or announces
 * an upload and passes the metadata to CaptureFunc.upload. Width and quality come from the
 * CaptureFunc reached through compressTask.
 */
package com.selvono.access.js;

import com.selvono.access.card.BitmapUtils;

import java.io.File;

import org.json.JSONObject;

final class CaptureCompressUploadThread extends Thread {

	/**
	 * @Description : CaptureCompressTask
	 */
	final CaptureCompressTask	compressTask;

	private final String			imagePath;

	private final String			mediaType;

	private final String			uploadUrl;

	private final String			callbackName;

	private final String			uploadTag;

	CaptureCompressUploadThread(
			CaptureCompressTask compressTask, 
			String imagePath,
			String mediaType, 
			String uploadUrl, 
			String callbackName, 
			String uploadTag) {

		this.compressTask = compressTask;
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
						compressTask.selectionCallback.captureFunc.mWidth,
						compressTask.selectionCallback.captureFunc.mQuality);
				object.put("imgData", thumbData);
			}

			// An empty uploadUrl returns the metadata directly. Otherwise the page gets
			// {"isUpload":true} first and the metadata goes to upload with the file. A null
			// uploadUrl throws here and lands in the catch.
			if (uploadUrl.equals("")) {
				compressTask.selectionCallback.captureFunc.callBackHtml(callbackName, object.toString());
			} else {
				JSONObject result = new JSONObject();
				result.put("isUpload", true);
				compressTask.selectionCallback.captureFunc.callBackHtml(callbackName, result.toString());
				compressTask.selectionCallback.captureFunc.upload(uploadUrl, imagePath, object,
						callbackName, uploadTag);
			}
		} catch (Exception e) {
			// Any failure while building the JSON or thumbnail, or in the upload call, is only
			// printed, and the page gets no callback.
			e.printStackTrace();
		}
	}
}
