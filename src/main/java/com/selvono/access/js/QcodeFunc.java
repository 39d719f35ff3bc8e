/*
 * Starts QR code scanning for page JavaScript. barcodeScan and openQcode read the same JSON keys
 * and differ only in the callback classes they pass: type 1 starts a single scan through goScan,
 * and any other value starts goScanContinue with the given result. Callbacks answer the page
 * through callBackHtml, which posts a JsEvalRunnable on mHandler.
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
 * js二维码接口类
 * 
 * 
 */

public class QcodeFunc {
	
	private Handler mHandler = null;
	WebView mWebView = null;
	private Context mContext;
	
	public QcodeFunc(Context context, Handler handler, WebView webView) {
		mContext = context;
		mHandler = handler;
		mWebView = webView;
	}
	
	/**
	 * 回调接口方法
	 * 
	 * @param method 回调方法；
	 * @param param 要传的参数；
	 */
	final void callBackHtml(String method, String param) {
		mHandler.post(new JsEvalRunnable(this, method, param));
	}
	
	/**
	 * 二维码扫码
	 * 
	 * @param param
	 */
	
	@JavascriptInterface
	public void barcodeScan(String param) {
		try {
			JSONObject json = new JSONObject(param);
			
			// 1:get last result　2:get result directly and keep scan
			final int type = json.optInt("type", 1);
			final String result = json.optString("result");
			final String sCallback = json.optString("sCallback");
			final String fCallback = json.optString("fCallback");
			// A missing or non-numeric type counts as 1; 0, 2 or any other number continues
			// scanning, and result is only read on that path.
			if (type == 1) {
				com.selvono.access.AccessInstance.getInstance(mContext).goScan(new QcodeScanCallbackC(QcodeFunc.this, sCallback, fCallback));
			} else {
				com.selvono.access.AccessInstance.getInstance(mContext).goScanContinue(new QcodeScanCallbackD(QcodeFunc.this, sCallback, fCallback),
						result);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			com.selvono.utils.ToastUtils.showToast(mContext, R.string.init_params_err);
		}
	}
	
	/**
	 * js二维码打开Qcode接口
	 * 
	 * @param param
	 */
	@JavascriptInterface
	public void openQcode(String param) {
		try {
			JSONObject json = new JSONObject(param);
			// Same defaults as barcodeScan: a missing or non-numeric type is 1, and missing
			// strings are empty.
			final int type = json.optInt("type", 1);
			final String result = json.optString("result");
			final String sCallback = json.optString("sCallback");
			final String fCallback = json.optString("fCallback");
			if (type == 1) {// 根据条件type的值来区别供哪里使用
				com.selvono.access.AccessInstance.getInstance(mContext).goScan(new QcodeScanCallbackA(QcodeFunc.this, sCallback, fCallback));
			} else {
				// Uses QcodeScanCallbackB here where barcodeScan uses QcodeScanCallbackD, so
				// replies for the two entry points are built by different classes.
				com.selvono.access.AccessInstance.getInstance(mContext).goScanContinue(new QcodeScanCallbackB(QcodeFunc.this, sCallback, fCallback),
						result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			com.selvono.utils.ToastUtils.showToast(mContext, R.string.init_params_err);
		}
	}
	
}
