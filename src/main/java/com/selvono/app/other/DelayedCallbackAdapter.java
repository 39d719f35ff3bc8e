/*
 * ProgressCallback for WebViewActivity2. On each progress event it schedules a NoOpRunnable 10 ms
 * later on the calling thread's Looper.
 */
package com.selvono.app.other;

import android.os.Handler;

import com.selvono.widget.ProgressCallback;

final class DelayedCallbackAdapter implements ProgressCallback {


	final WebViewActivity2 activity;
	
	DelayedCallbackAdapter(WebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress() {

		// The no-argument Handler needs a Looper on the calling thread.
		new Handler().postDelayed(new NoOpRunnable(this), 10);

	}

}
