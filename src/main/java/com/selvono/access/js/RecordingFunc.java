/*
 * JavaScript bridge for audio recordings. goRecord starts the recorder through AccessInstance with
 * a RecordUploadCallback that holds the upload URL and page callbacks. upload posts the recorded
 * file as the form field "file", and the server reply is handled by RecordUploadResultCallback.
 * openRecord opens a path through AccessInstance, while openRecordNoUI plays a local file or
 * downloads it. Answers to the page go through callBackHtml, which posts to mHandler.
 */
package com.selvono.access.js;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selvono.R;
import com.selvono.access.AccessInstance;
import com.selvono.access.PathCallback;
import com.selvono.net.FilePathUtils;
import com.selvono.net.OkHttpManager;
import com.selvono.net.OkHttpManager.UPLOAD_TYPE;
import com.selvono.net.ResponseCallback;
import com.selvono.utils.ToastUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordingFunc {
	WebView mWebView;
	private Handler mHandler;
	private Context mContext;

	public RecordingFunc(Context context, WebView webview, Handler handler) {
		mHandler = null;
		mWebView = null;
		mContext = context;
		mWebView = webview;
		mHandler = handler;
	}

	final void callBackHtml(final String funcName, final String value) {
		mHandler.post(new RecordingJsRunnable(this, funcName, value));

	}

	/**
	 * The recorded file is sent as multipart form data under the field "file". params and both
	 * callback ids go to RecordUploadResultCallback.
	 */
	final void upload(String uploadUrl, String recordPath, JSONObject params,
			String sCallback, String fCallback) {
		ResponseCallback responseCallback = new RecordUploadResultCallback(
				this, params, sCallback, fCallback);
		OkHttpManager
				.upload(mContext, UPLOAD_TYPE.form)
				.setUrl(uploadUrl)
				.addFile("file", new File(recordPath))
				.execute(responseCallback);
	}

	@JavascriptInterface
	public void goRecord(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// When sCallback or fCallback is missing from the request, these default page function
			// names are used.
			String sCallback = jsonObject.optString("sCallback",
					"KND.NativeCb.videoFinish");
			String fCallback = jsonObject
					.optString("fCallback", "KND.NativeCb.failed");
			// optString gives "" when uploadUrl is absent, and that empty value is passed on to
			// RecordUploadCallback.
			String uploadUrl = jsonObject.optString("uploadUrl");
			PathCallback pathCallback = new RecordUploadCallback(this,
					uploadUrl, sCallback, fCallback);
			AccessInstance.getInstance(this.mContext).goRecord(mContext,
					pathCallback);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(this.mContext, R.string.data_format_error);
		}
	}

	@JavascriptInterface
	public void openRecord(String json) {
		try {
			Log.e("yanzheng", "播放录音     " + json);
			JSONObject jsonObject = new JSONObject(json);
			String recordPath = jsonObject.optString("recordPath");
			AccessInstance.getInstance(this.mContext).openFile(recordPath);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(this.mContext, R.string.data_format_error);
		}
	}

	@JavascriptInterface
	public void openRecordNoUI(String json) {
		try {
			Log.e("yanzheng", "播放录音    不弹窗  " + json);
			JSONObject jsonObject = new JSONObject(json);
			String CurrentPath = jsonObject.optString("recordPath");
			// recordPath is read relative to the unzip directory plus "/package/". For example,
			// "a.mp3" becomes "<unzip dir>/package/a.mp3".
			final String path = FilePathUtils.getInstance()
					.getDefaultUnzipFile()
					+ "/package/"
					+ CurrentPath;
			File file = new File(path);
			// A local file plays immediately. Otherwise the same recordPath string is used as a
			// download URL, and RecordPlaybackCallback handles the result.
			if (file.exists()) {
				final MediaPlayer mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(file.getAbsolutePath());
				// prepare blocks until the player is ready, so start must come after it.
				mediaPlayer.prepare();
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								// The player is stopped and released only when playback completes.
								if (mediaPlayer != null) {
									mediaPlayer.stop();
									mediaPlayer.release();
								}
							}
						});
				mediaPlayer.start();
				return;
			} else {
				OkHttpManager
						.download(mContext)
						.setUrl(CurrentPath)
						.execute(
								new RecordPlaybackCallback(RecordingFunc.this));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
