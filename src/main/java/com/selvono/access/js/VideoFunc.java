/*
 * JavaScript bridge for video. goPhotograph starts capture through AccessInstance.goVideo with a
 * maximum duration and a VideoUploadCallback that carries backType, the upload URL and the page
 * callbacks. upload sends a file as the multipart field "file" and passes the reply to
 * VideoUploadResultCallback. openVideo opens a given path. Answers to the page go through
 * callBackHtml, which posts a VideoJsRunnable to mHandler.
 */
package com.selvono.access.js;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selvono.R;
import com.selvono.access.AccessInstance;
import com.selvono.access.PathCallback;
import com.selvono.net.OkHttpManager;
import com.selvono.net.OkHttpManager.UPLOAD_TYPE;
import com.selvono.net.ResponseCallback;
import com.selvono.utils.IMFileManager;
import com.selvono.utils.ToastUtils;
import com.selvono.utils.TransferListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFunc {
	WebView mWebView;
	private Handler mHandler;
	private Context mContext;

	public VideoFunc(Context context, Handler handler, WebView webview) {
		mHandler = null;
		mWebView = null;
		mWebView = webview;
		mHandler = handler;
		mContext = context;
	}

	/**
	 * Posting moves the WebView call from the bridge thread onto the handler's thread.
	 */
	final void callBackHtml(final String funcName, final String value) {
		mHandler.post(new VideoJsRunnable(this, funcName, value));
	}

	/**
	 * The target URL is built from the stored "video_server_key" preference, or its default when
	 * unset, followed by a fixed API path. params and both callback ids go to
	 * VideoUploadResultCallback.
	 */
	final void upload(String path, String filePath, JSONObject params,
			String sCallback, String fCallback) {

		ResponseCallback responseCallback = new VideoUploadResultCallback(this,
				params, sCallback, fCallback);

		OkHttpManager
				.upload(mContext, UPLOAD_TYPE.form)
				.setUrl(
						"http://" + com.selvono.data.PreferenceUtils.getInstance().getString("video_server_key", "203.0.113.58:8181") + "/xweb/api/v2/commonAttachUpload/mongoUpload")
				.addFile("file", new File(filePath))
				.execute(responseCallback);
	}

	/**
	 * Registers the file with IMFileManager and uploads the returned item to path with an empty
	 * third argument. VideoUploadListener receives only fCallback.
	 */
	private void upload2(String path, String filePath, JSONObject params,
			String sCallback_id, String fCallback) {

		TransferListener listener = new VideoUploadListener(this, fCallback);
		IMFileManager helper = IMFileManager.getInstance(mContext);
		helper.upload(helper.addUploadItem(filePath), path, "", listener);
	}

	@JavascriptInterface
	public void goPhotograph(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String backType = jsonObject.optString("backType");
			// maxTime stays 10 when "maxTime" is missing or not a number. "" and "abc" both fail
			// to parse and fall back to 10, while "30" gives 30.
			long maxTime = 10;
			try {
				maxTime = Long.parseLong(jsonObject.optString("maxTime"));
			} catch (Exception e) {
				maxTime = 10;
			}
			// These default page function names are used when the request does not name its
			// callbacks.
			String sCallback = jsonObject.optString("sCallback", "KND.NativeCb.videoFinish");
			String fCallback = jsonObject.optString("fCallback","KND.NativeCb.failed");
			String path = jsonObject.optString("uploadUrl");
			PathCallback pathCallback = new VideoUploadCallback(this, fCallback, backType, path, sCallback);
			AccessInstance.getInstance(this.mContext).goVideo(maxTime, pathCallback);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(this.mContext, R.string.data_format_error);
		}
	}

	@JavascriptInterface
	public void openVideo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String videoPath = jsonObject.optString("videoPath");
			// videoPath is passed as given; optString turns a missing key into "".
			AccessInstance.getInstance(this.mContext).openFile(videoPath);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(this.mContext, R.string.data_format_error);
		}
	}

}
