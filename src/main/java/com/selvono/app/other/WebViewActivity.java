/*
 * Hosts a full-screen WebView that loads the page URL passed in the launching intent, after
 * clearing every WebView cookie and setting the OkHttpUtils session as the cookie for that URL.
 * onCreate configures the WebView and registers nine JavaScript interface objects, which share one
 * handler and the WebView. It also registers helper listeners, the page clients and a broadcast
 * receiver, and onDestroy releases the receiver and kndFunc. Results from activities launched by
 * the page come back through onActivityResult, which calls a page function by loading a
 * javascript: URL. The back key either gets default handling or is handed to the page script.
 */
package com.selvono.app.other;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvono.R;
import com.selvono.access.AccessInstance;
import com.selvono.access.js.AccessoryFunc;
import com.selvono.access.js.CalendarFunc;
import com.selvono.access.js.CaptureFunc;
import com.selvono.access.js.Cloundvolfunc;
import com.selvono.access.js.KndFunc;
import com.selvono.access.js.QcodeFunc;
import com.selvono.access.js.RecordingFunc;
import com.selvono.access.js.SQLiteFunc;
import com.selvono.access.js.VideoFunc;
import com.selvono.data.MemoryCache;
import com.selvono.net.library.OkHttpUtils;
import com.selvono.utils.AppUtils;
import com.selvono.utils.PubConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 网页界面
 * 
 */
public class WebViewActivity extends BaseActivity {

	public static final int SDK_AUTH_FLAG = 2;
	public static final int SDK_PAY_FLAG = 1;
	Context context;
	WebView webView;
	/**
	 * Broadcast action that the receiver registered in onCreate listens for.
	 */
	public static final String WebViewActivity_SHOW_UPDATA_SOFT = "WebViewActivity_SHOW_UPDATA_SOFT";
	private ImageView backButton;
	int y1;

	@SuppressLint("HandlerLeak")
	private Handler handler = new AliPayResultHandler(this);

	RelativeLayout loadingLayout;
	RelativeLayout keyboardLayout;
	private int keyboardHeight = -1;

	/**
	 * These three are read from the launching intent in onCreate, and htmlPath is also the URL the
	 * session cookie is set for.
	 */
	String htmlPath;
	String sCallback;
	String param;
	private String showBack = "";

	/**
	 * Starts true, and of the shown code only disableGoBack changes it, setting it to false.
	 */
	boolean canGoBack = true;
	ImageView loadingImage;
	private View backView;
	KndFunc kndFunc;

	/**
	 * Looks up a static no-argument hasSmartBar method on android.os.Build by reflection. Any
	 * exception, including the method not existing, is logged and yields false.
	 */
	private static boolean isSmartBarDevice() {

		boolean smartBarDevice = false;

		try {

			Class<?> c = Class.forName("android.os.Build");
			Method method = c.getMethod("hasSmartBar");
			smartBarDevice = (Boolean) method.invoke(null);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return smartBarDevice;

	}

	/**
	 * 显示加载动画
	 */
	void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		LinearInterpolator interpolator = new LinearInterpolator();
		// Turns 10000 degrees every 20000 ms around the image centre, so with the linear
		// interpolator it spins at 500 degrees per second. Because 10000 is not a multiple of 360,
		// the image jumps back to 0 degrees each time the infinite repeat restarts.
		Animation animation = new RotateAnimation(0f, 10000f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(20000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(interpolator);
		loadingImage.startAnimation(animation);
	}

	/**
	 * 隐藏加载动画
	 */
	void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
		// Stops the infinite rotation, which would otherwise keep running while the layout is
		// gone.
		loadingImage.clearAnimation();
	}

	void disableGoBack() {
		canGoBack = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 200 for request 1001 calls the page function named by the callFun extra,
		// with param inserted unquoted. For example, callFun "done" and param "{\"a\":1}" load
		// javascript:done({"a":1});.
		if (requestCode == 1001) {
			if (resultCode == 200) {
				Bundle b = data.getExtras();
				String callFun = b.getString("callFun");
				String param = b.getString("param");
				webView.loadUrl("javascript:" + callFun + "(" + param + ");");
			}
		} else if (requestCode == 7788 && data != null) {
			// Request 7788 wraps the status extra in a JSON object and passes it to the function
			// named by that intent's own sCallback extra.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("status", data.getStringExtra("status"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String str = jsonObject.toString();
			// The regex matches a backslash followed by a slash, undoing org.json's escaping of
			// "/". For example, {"status":"a\/b"} becomes {"status":"a/b"} before it is put inside
			// single quotes.
			str = str.replaceAll("\\\\/", "/");
			webView.loadUrl("javascript:" + data.getStringExtra("sCallback") + "('" + str + "');");
		}
	}

	@Override
	@SuppressLint("JavascriptInterface")
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.webview_activity);
		context = this;
		// A value of "1" shows the back button and also makes onKeyDown use default key handling.
		showBack = getIntent().getStringExtra("showBack");
		keyboardLayout = (RelativeLayout) findViewById(R.id.layout_keyboardview);
		webView = (WebView) findViewById(R.id.wv_info);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading_transparent);
		loadingImage = (ImageView) findViewById(R.id.iv_loading);

		backView = findViewById(R.id.view_back);

		backView.setOnClickListener(new CloudVolClickListener(this));

		keyboardLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardHeightListener(this));

		backButton = (ImageView) findViewById(R.id.iv_back);
		Log.e("lx", "" + showBack + "=====WebViewActivity======");
		if (showBack != null && showBack.equals("1")) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.GONE);
		}
		backButton.setOnClickListener(new FinishClickListener2(this));

		// 隐藏虚拟按键
		if (isSmartBarDevice()) {
			// The navigation bar is hidden only when the reflective hasSmartBar check returns
			// true.
			Window w = getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			w.setAttributes(lp);
		}

		webView.getSettings().setLoadsImagesAutomatically(true);
		WebSettings settings = webView.getSettings();
		// Remote WebView debugging is turned on only for debuggable builds on API 19 or later.
		if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setBlockNetworkImage(false);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// Both the web database and the geolocation database use the app-private "database"
		// directory.
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setDatabasePath(dir);
		settings.setGeolocationDatabasePath(dir);
		settings.setDefaultTextEncodingName("utf-8");
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		if (Build.VERSION.SDK_INT >= 16) {
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		// With app cache off and LOAD_NO_CACHE, every page load goes to the network instead of a
		// cache.
		settings.setAppCacheEnabled(false);
		settings.setAppCachePath(this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheMaxSize(0);

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

		android.widget.RelativeLayout.LayoutParams p = (android.widget.RelativeLayout.LayoutParams) webView.getLayoutParams();
		// Fixes the WebView height to the full display height in pixels instead of the layout's
		// own height.
		p.height = displayMetrics.heightPixels;
		webView.setLayoutParams(p);

		webView.setOnTouchListener(new RawYTouchListener(this));

		CaptureFunc capturefunc = new CaptureFunc(context, handler, webView);
		CalendarFunc calendarfunc = new CalendarFunc(context, webView, handler);
		RecordingFunc recordingfunc = new RecordingFunc(context, webView, handler);
		VideoFunc videofunc = new VideoFunc(context, handler, webView);
		kndFunc = new KndFunc(context, handler, webView);
		QcodeFunc qcodeFunc = new QcodeFunc(context, handler, webView);
		Cloundvolfunc cloundvolfunc = new Cloundvolfunc(context, handler, webView);
		SQLiteFunc sqLiteFunc = new SQLiteFunc(context, handler, webView);
		AccessoryFunc accessoryfunc = new AccessoryFunc(context, handler, webView);
		// Each second argument is the global object name that page scripts use to call into that
		// Java object.
		webView.addJavascriptInterface(kndFunc, "kndfunc");
		webView.addJavascriptInterface(calendarfunc, "calendarfunc");
		webView.addJavascriptInterface(recordingfunc, "recordingfunc");
		webView.addJavascriptInterface(videofunc, "videofunc");
		webView.addJavascriptInterface(capturefunc, "capturefunc");
		webView.addJavascriptInterface(qcodeFunc, "qcodefunc");
		webView.addJavascriptInterface(cloundvolfunc, "cloundvolfunc");
		webView.addJavascriptInterface(sqLiteFunc, "sqLitefunc");
		webView.addJavascriptInterface(accessoryfunc, "accessoryfunc");

		webView.setWebViewClient(new ActivityWebViewClient(this));
		webView.setWebChromeClient(new ActivityChromeClient(this));
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PubConstant.ADD_PEOPLE_OK);
		intentFilter.addAction(WebViewActivity_SHOW_UPDATA_SOFT);
		intentFilter.addAction("COMMAND_PAY_BY_WX");
		// Paired with unregisterReceiver in onDestroy.
		this.registerReceiver(updateReceiver, intentFilter);

		// 本地链接路径
		htmlPath = getIntent().getStringExtra("htmlPath");
		sCallback = getIntent().getStringExtra("sCallback");
		param = getIntent().getStringExtra("param");

		// 网络链接需加cookie
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		cookieManager.setCookie(htmlPath, OkHttpUtils.getInstance().mSession);
		CookieSyncManager.getInstance().sync();
		// The page loads only after the cookie is set and synced, so the first request carries the
		// session.
		webView.loadUrl(htmlPath);
		webView.requestFocus();
	}

	/**
	 * 软件更新
	 */
	public void checkUpdate(String title, String content) {
		// Runs only when a non-empty update_url is cached. The broadcast is sent first, so it
		// still goes out if Update_vf is missing or not a number and the parse throws before the
		// update starts.
		String url = (String) MemoryCache.getInstance().get("update_url");
		if (!AppUtils.isEmpty(url)) {
			context.sendBroadcast(new Intent(PubConstant.SHOW_UPDATA_SOFT));
			try {
				int versionCode = Integer.parseInt((String) MemoryCache.getInstance().get("Update_vf"));
				AppUtils.startUpdate(context, url, content, versionCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void cloundVol() {
		// Starts voice recognition, and the result comes back through a callback bound to this
		// activity.
		AccessInstance.getInstance(context).goVoiceDiscern(new ActivityJsCallback(this), 0);
	}

	/**
	 * A field initializer, so the receiver exists before onCreate registers it.
	 */
	private BroadcastReceiver updateReceiver = new WebViewActivityReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(updateReceiver);
		// Runs after the receiver is unregistered and releases the kndFunc created in onCreate.
		kndFunc.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Launches carrying an isRegister extra, or with showBack "1", keep the default back
		// behaviour. Otherwise the back key calls the page's baoShiDeGoBack function and is
		// consumed, and other keys go to the default.
		if (getIntent().hasExtra("isRegister")) {
			return super.onKeyDown(keyCode, event);
		}
		else if (showBack != null && showBack.equals("1")) {
			return super.onKeyDown(keyCode, event);
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			webView.loadUrl("javascript:baoShiDeGoBack()");
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
