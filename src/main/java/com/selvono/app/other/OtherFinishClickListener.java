/*
 * Click listener that closes WebViewOtherActivity with finish on every click, ignoring the clicked
 * view.
 */
package com.selvono.app.other;

import android.view.View;

final class OtherFinishClickListener implements View.OnClickListener {
	

	final WebViewOtherActivity activity;

	OtherFinishClickListener(WebViewOtherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
			activity.finish();
	}

}
