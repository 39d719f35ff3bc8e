/*
 * Reports the outcome of a path-producing operation back to WebViewActivity's page. It calls,
 * through a javascript: URL, the function whose name kndFunc.getShowKeyboard_callback() returns.
 * Success sends an object holding result; failure sends one holding status and msg.
 */
package com.selvono.app.other;

import com.selvono.R;
import com.selvono.access.PathCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ActivityJsCallback implements PathCallback {
	
	
	final WebViewActivity activity;
	
	ActivityJsCallback(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String filePath) {
		JSONObject json = new JSONObject();
		try {
			json.put("result", filePath);
		} catch (JSONException exception) {

		}

		String callbackFunc = activity.kndFunc.getShowKeyboard_callback();
		// The JSON is appended unquoted, so the page function receives an object literal, e.g.
		// f({"result":"/a.png"});
		activity.webView.loadUrl("javascript:" + callbackFunc + "(" + json.toString() + ");");
	}

	@Override
	public void onError(String message) {

		JSONObject json = new JSONObject();
		try {
			json.put("status", "error");
			// The incoming message is not forwarded; the page gets the msg_save_album_failed
			// resource text instead.
			json.put("msg", activity.context.getResources().getString(R.string.msg_save_album_failed));
		} catch (JSONException exception) {

		}

		String callbackFunc = activity.kndFunc.getShowKeyboard_callback();
		activity.webView.loadUrl("javascript:" + callbackFunc + "(" + json.toString() + ");");
	}
	
}
