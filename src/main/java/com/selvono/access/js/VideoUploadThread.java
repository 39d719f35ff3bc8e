/*
 * Builds JSON metadata for a video path: path, name and size, plus a base64 thumbnail for media
 * type 2. It then either returns the metadata to successCallback, or sends
 * {"isUpload":true,"status":true} and uploads the file with that metadata through the VideoFunc
 * behind videoCallback.
 */
package com.selvono.access.js;

import com.selvono.access.card.BitmapUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class VideoUploadThread extends Thread {

	/**
	 * @Description : VideoUploadCallback
	 */
	final VideoUploadCallback		videoCallback;

	private final String	videoPath;

	private final String	mediaType;

	private final String	uploadUrl;

	private final String	successCallback;

	private final String	uploadTag;

	VideoUploadThread(VideoUploadCallback videoCallback, String videoPath,
			String mediaType, String uploadUrl, String successCallback,
			String uploadTag) {

		this.videoCallback = videoCallback;
		this.videoPath = videoPath;
		this.mediaType = mediaType;
		this.uploadUrl = uploadUrl;
		this.successCallback = successCallback;
		this.uploadTag = uploadTag;
	}

	@Override
	public final void run() {
		File tempFile = new File(videoPath);
		JSONObject resultJson = new JSONObject();
		try {
			resultJson.put("videoPath", videoPath);
			resultJson.put("videoName", tempFile.getName());
			resultJson.put("videoSize", tempFile.length());
			if ("2".equals(mediaType)) {
				String pictureData = BitmapUtils
						.createVideoThumbnailBase64(videoPath);
				resultJson.put("pictureData", pictureData);
			}
		} catch (Exception e) {
			// Unlike the image threads, a failure while building the metadata is only printed. The
			// callback or upload still happens with whatever keys were already added.
			e.printStackTrace();
		}
		// An empty uploadUrl means no upload, and the metadata is the result.
		if (uploadUrl.equals("")) {
			videoCallback.videoFunc.callBackHtml(successCallback,
					resultJson.toString());
		} else {
			JSONObject obj = new JSONObject();
			try {
				obj.put("isUpload", true);
				obj.put("status", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			videoCallback.videoFunc.callBackHtml(successCallback,
					obj.toString());
			videoCallback.videoFunc.upload(uploadUrl, videoPath,
					resultJson, successCallback, uploadTag);
		}
	}
}
