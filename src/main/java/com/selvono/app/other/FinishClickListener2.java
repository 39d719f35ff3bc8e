/*
 * Click listener that closes WebViewActivity by calling finish on every click, whatever view fired
 * it.
 */
package com.selvono.app.other;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {


	final WebViewActivity activity;

	FinishClickListener2(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
	
}
