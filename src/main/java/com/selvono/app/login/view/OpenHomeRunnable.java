/*
 * Opens WebViewActivity on the unzipped home page from the presenter's context, starts
 * DelayedBroadcastThread, marks auto-login as true, then finishes the context.
 * overridePendingTransition follows finish so the slide animations replace the default exit
 * transition. The context must be an Activity or both casts fail.
 */
package com.selvono.app.login.view;

import android.app.Activity;
import android.content.Intent;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.app.other.WebViewActivity;
import com.selvono.net.FilePathUtils;

final class OpenHomeRunnable implements Runnable {
	OpenHomeRunnable(LoginPresenter owner) {
		this.owner = owner;
	}

	final LoginPresenter owner;

	@Override
	public final void run() {
		AppContext.getInstance().mRestartTag = true;
		Intent intent = new Intent(this.owner.context, WebViewActivity.class);
		intent.putExtra("htmlPath", "file://"
				+ FilePathUtils.getInstance().getDefaultUnzipFile()
				+ "/package" + "/home/index.html");
		this.owner.context.startActivity(intent);

		new DelayedBroadcastThread(this).start();

		AppContext.getInstance().setIs_Auto_Login("true");

		((Activity) this.owner.context).finish();
		((Activity) this.owner.context).overridePendingTransition(
				R.anim.slide_left_in, R.anim.slide_right_out);
	}
}
