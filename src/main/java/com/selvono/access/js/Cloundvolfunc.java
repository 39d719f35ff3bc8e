/*
 * Starts voice recognition for page JavaScript. cloundVol reads sCallback and type from the JSON
 * request, passes type to AccessInstance.goVoiceDiscern and lets CloudVolumeCallback reply.
 * Replies are posted through callBackHtml as a CloudVolJsRunnable on mHandler.
 */
package com.selvono.access.js;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selvono.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用键盘语音输入
 * 
 * 
 */
public class Cloundvolfunc {

	private Handler mHandler = null;
	WebView mWebView = null;
	Context mContext;

	public Cloundvolfunc(Context context, Handler handler, WebView webView) {
		mWebView = webView;
		mHandler = handler;
		mContext = context;
	}

	/**
	 * 回调接口方法一
	 * 
	 * @param method
	 *            方法名称
	 * @param param
	 *            要传的参数
	 */
	final void callBackHtml(String method, String param) {
		mHandler.post(new CloudVolJsRunnable(this, method, param));
	}

	/**
	 * 语音识别
	 */
	@JavascriptInterface
	public void cloundVol(String param) {
		try {
			JSONObject json = new JSONObject(param);

			String sCallback = json.optString("sCallback");
			// A missing or non-numeric type becomes 0.
			final int type = json.optInt("type");

			// An absent sCallback is passed on as an empty string.
			com.selvono.access.AccessInstance.getInstance(mContext).goVoiceDiscern(new CloudVolumeCallback(Cloundvolfunc.this, sCallback), type);
		} catch (JSONException e) {
			e.printStackTrace();
			com.selvono.utils.ToastUtils.showToast(mContext, R.string.init_params_err);
		}
	}
}
