/*
 * Reports a path result back to WebViewActivity2's page. It builds a small JSON object and calls
 * the JavaScript function named by kndFunc.getShowKeyboard_callback() through loadUrl.
 */
package com.selvono.app.other;

import com.selvono.R;
import com.selvono.access.PathCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class WebViewActivity2JsCallback implements PathCallback {
	
	final WebViewActivity2 activity;
	
	WebViewActivity2JsCallback(WebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String filePath) {
		JSONObject json = new JSONObject();
		try {
			json.put("result", filePath);
		} catch (JSONException e) {
		}
		
		String callbackFunc = activity.kndFunc.getShowKeyboard_callback();
		// The JSON is appended unquoted, so the page function receives an object literal.
		activity.webView.loadUrl("javascript:" + callbackFunc + "(" + json.toString() + ");");
	}

	@Override
	public void onError(String reason) {
		JSONObject json = new JSONObject();
		try {
			json.put("status", "error");
			// The reason argument is dropped; the page gets the msg_save_album_failed resource
			// text.
			json.put("msg", activity.context.getResources().getString(R.string.msg_save_album_failed));
		} catch (JSONException e) {
		}

		String callbackFunc = activity.kndFunc.getShowKeyboard_callback();
		activity.webView.loadUrl("javascript:" + callbackFunc + "(" + json.toString() + ");");
	}

}
