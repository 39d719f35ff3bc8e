/*
 * Click listener that closes WebViewActivity2 with finish on every click, whichever view fired it.
 */
package com.selvono.app.other;

import android.view.View;

final class WebViewActivity2FinishListener implements View.OnClickListener {
	
	
	final WebViewActivity2 activity;

	WebViewActivity2FinishListener(WebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}


}
