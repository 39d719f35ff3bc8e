/*
 * A WebView that sets itself up when constructed: it enables JavaScript and zoom, installs its own
 * two clients, loads a fixed start page and resumes. Its clients keep every link navigation inside
 * this view and set the host activity's title as loading progresses.
 */
package com.selvono.app.other;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewBase extends WebView {

	Activity activity;

	private WebViewBaseClient webViewClient = new WebViewBaseClient();

	private WebViewBaseChromeClient webChromeClient = new WebViewBaseChromeClient();

	public WebViewBase(Context context) {
		super(context);
		// The cast needs an Activity context; any other Context throws ClassCastException here.
		this.activity = (Activity) context;
		WebSettings webSettings = this.getSettings();// 得到设置属性的引用
		webSettings.setJavaScriptEnabled(true);// 设置运行Java脚本
		webSettings.setSupportZoom(true);// 设置支持缩放
		setWebViewClient(this.webViewClient);
		this.setWebChromeClient(this.webChromeClient);

		loadUrl("http://www.ijinshan.com/");
		onResume();
	}

	private class WebViewBaseClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every link in this same view, and returning true stops WebView from handling
			// the URL itself.
			view.loadUrl(url);
			return true;
		}
	}

	private class WebViewBaseChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress runs 0 to 100, so the title is set again on every report above 20.
			if (newProgress > 20) {
				activity.setTitle("金山网络");
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
