/*
 * Click listener that passes each click straight to WebViewActivity2.cloundVol, ignoring the
 * clicked view.
 */
package com.selvono.app.other;

import android.view.View;

final class WebViewActivity2CloudVolClickListener implements View.OnClickListener {

	
	final WebViewActivity2 activity;
	
	WebViewActivity2CloudVolClickListener(WebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.cloundVol();
	}

}
