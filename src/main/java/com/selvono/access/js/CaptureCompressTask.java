/*
 * Fixes the orientation of a chosen image file in the background, then starts a
 * CaptureCompressUploadThread with the same arguments.
 */
package com.selvono.access.js;

import android.os.AsyncTask;

import com.selvono.access.card.BitmapUtils;

final class CaptureCompressTask extends AsyncTask {

	/**
	 * @Description : CaptureSelectionCallback
	 */
	final CaptureSelectionCallback selectionCallback;

	private final String	imagePath;

	private final String	mediaType;

	private final String	uploadUrl;

	private final String	callbackName;

	private final String	uploadTag;

	CaptureCompressTask(
			CaptureSelectionCallback selectionCallback, 
			String imagePath,
			String mediaType, 
			String uploadUrl, 
			String callbackName, 
			String uploadTag) {

		this.selectionCallback = selectionCallback;
		this.imagePath = imagePath;
		this.mediaType = mediaType;
		this.uploadUrl = uploadUrl;
		this.callbackName = callbackName;
		this.uploadTag = uploadTag;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Runs on AsyncTask's worker thread, and the upload thread is started only after this
		// returns, so it reads the file after this step.
		BitmapUtils.fixImageOrientation(imagePath);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// onPostExecute runs on the main thread, so the metadata and upload work are moved off it
		// again.
		new CaptureCompressUploadThread(this, imagePath, mediaType, uploadUrl, callbackName,
				uploadTag).start();
	}
}
