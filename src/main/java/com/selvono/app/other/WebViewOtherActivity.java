/*
 * Activity that shows an HTML page in an X5WebView with a JavaScript bridge. onCreate reads the
 * htmlPath extra into a URL, inflates the layout and sends MSG_INIT_UI to messageHandler after 10
 * ms. initializeWebView builds, configures and loads the web view, so webView can still be null
 * and is checked wherever it is used. The back key walks the page history before leaving. A
 * pending file-chooser reply is answered in onActivityResult. onDestroy drops pending messages,
 * then destroys the view and closes the bridge.
 */
package com.selvono.app.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selvono.R;
import com.selvono.access.js.KndFunc;
import com.selvono.app.other.X5WebView.X5WebView;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm;
import com.tencent.smtt.sdk.WebSettings.PluginState;
import com.tencent.smtt.utils.TbsLog;

import java.net.URL;

public class WebViewOtherActivity extends BaseActivity {
	boolean initialized = false;
	/**
	 * uiHandler is handed to the KndFunc bridge. messageHandler is a LoadPageHandler bound to this
	 * activity in the constructor.
	 */
	Handler uiHandler = new Handler();
	Handler messageHandler;

	/**
	 * Message codes for messageHandler. onCreate sends MSG_INIT_UI.
	 */
	public static final int MSG_INIT_UI = 1;
	public static final int MSG_OPEN_TEST_URL = 0;

	private final int initialMode = 0;
	X5WebView webView;
	ViewGroup webContainer;
	URL htmlUrl;
	/**
	 * Pending file-chooser reply. onActivityResult answers it at most once and then clears it, so
	 * a later result never reaches a used callback.
	 */
	private ValueCallback<Uri> fileChooserCallback;
	int retryCount = 0;
	
	KndFunc jsBridge;

	public WebViewOtherActivity() {
		messageHandler = new LoadPageHandler(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, 	Intent data) {

		TbsLog.d("SdkDemo", "onActivityResult, requestCode:" + requestCode
				+ ",resultCode:" + resultCode);
		// On RESULT_OK only request code 0 is handled, with the returned Intent's data Uri, or
		// null when no Intent came back.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (null != this.fileChooserCallback) {
					Uri result = ((null == data)
							|| (resultCode != Activity.RESULT_OK) ? null : data
							.getData());
					this.fileChooserCallback.onReceiveValue(result);
					fileChooserCallback = null;
				}
				break;
			}
		} else if (resultCode == Activity.RESULT_CANCELED
				&& null != this.fileChooserCallback) {
			fileChooserCallback.onReceiveValue(null);
			fileChooserCallback = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
		
		// The translucent pixel format is set on the window before the content view is inflated.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		try {
			Intent intent = getIntent();
			// A missing or malformed htmlPath throws inside this try and leaves htmlUrl null, so
			// the fallback page is loaded later. Because the hardware-acceleration step shares the
			// try, it is skipped in that case too.
			if (intent != null)
				htmlUrl = new URL(intent.getStringExtra("htmlPath"));
			// API 11及以上开启硬件加速
			if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
				getWindow()
						.setFlags(
								WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
								WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		setContentView(R.layout.webview_setting);

		this.webContainer = ((ViewGroup) findViewById(R.id.webview_container));

		// webContainer is looked up before the message is sent because initializeWebView adds the
		// web view into it.
		messageHandler.sendEmptyMessageDelayed(MSG_INIT_UI, 10);

		// 由传入的intent参数决定是否显示返回按钮
		String showBack = getIntent().getStringExtra("showBack");
		ImageView backImg = (ImageView) findViewById(R.id.back);
		// Only the exact string "1" shows the back image. Any other value, or none, hides it, yet
		// the finish listener is attached either way.
		if (showBack != null && showBack.equals("1")) {
			backImg.setVisibility(View.VISIBLE);
		} else {
			backImg.setVisibility(View.GONE);
		}
		
		backImg.setOnClickListener(new OtherFinishClickListener(this));
	}

	// 创建X5 WebView，注入JS接口，配置并加载页面
	static void initializeWebView(WebViewOtherActivity activity) {
		activity.webView = new X5WebView(activity, null);
		activity.webContainer.addView(activity.webView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// Page scripts reach the bridge under the name kndfunc. The bridge holds the activity,
		// uiHandler and the web view.
		activity.jsBridge = new KndFunc(activity, activity.uiHandler, activity.webView);
		activity.webView.addJavascriptInterface(activity.jsBridge, "kndfunc");
		activity.webView.setWebViewClient(new OtherWebViewClient(activity));
		activity.webView.setWebChromeClient(new OtherChromeClient(activity));
		activity.webView.setDownloadListener(new OtherDownloadListener(activity));
		WebSettings settings = activity.webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setSupportMultipleWindows(false);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		// App cache, databases and geolocation data live in private app directories from getDir,
		// and the app cache size is unbounded.
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		settings.setAppCachePath(activity.getDir("appcache", MODE_PRIVATE).getPath());
		settings.setDatabasePath(activity.getDir("databases", MODE_PRIVATE).getPath());
		settings.setGeolocationDatabasePath(activity.getDir("geolocation", MODE_PRIVATE).getPath());
		settings.setPluginState(PluginState.ON_DEMAND);
		// This only times the loadUrl call itself. Page loading continues after it returns.
		long startTime = System.currentTimeMillis();
		if (activity.htmlUrl == null) {
			activity.webView.loadUrl("https://www.baidu.com/");
		} else {
			activity.webView.loadUrl(activity.htmlUrl.toString());
		}
		TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - startTime));
		// createInstance must run before getInstance, and sync then pushes cookies to storage.
		CookieSyncManager.createInstance(activity);
		CookieSyncManager.getInstance().sync();
	}

	@Override
	protected void onDestroy() {
		// Pending messages are removed first so a delayed MSG_INIT_UI cannot build a web view for
		// a destroyed activity.
		if (messageHandler != null)
			messageHandler.removeCallbacksAndMessages(null);
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
		if (jsBridge != null)
			jsBridge.close();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the web view has history, back goes to the previous page and the event is
		// consumed. Otherwise the activity's default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
