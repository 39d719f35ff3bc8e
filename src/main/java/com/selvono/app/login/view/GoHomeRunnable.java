/*
 * Runs on the UI thread after a successful login. It opens WebViewActivity on the unzipped home
 * page, starts HomeDelayThread and finishes the login activity.
 */
package com.selvono.app.login.view;

import android.content.Intent;

import com.selvono.AppContext;
import com.selvono.app.other.WebViewActivity;
import com.selvono.net.FilePathUtils;

/**
 * 跳往主页的界面
 */
final class GoHomeRunnable implements Runnable {
	GoHomeRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public final void run() {
		AppContext.getInstance().mRestartTag = true;
		Intent intent = new Intent(this.activity, WebViewActivity.class);//跳转到展示主页的WebViewActivity
		intent.putExtra("htmlPath", "file://"
				+ FilePathUtils.getInstance().getDefaultUnzipFile()
				+ "/package" + "/home/index.html");//跳转到首页
		this.activity.startActivity(intent);
		new HomeDelayThread(this).start();
		// After one second, ShowLoginRunnable restores the form through the activity's handler.
		activity.handler.postDelayed(new ShowLoginRunnable(this), 1000L);

		activity.finish();
	}
}
