/*
 * Click listener that forwards each click on its view to WebViewActivity.cloundVol, ignoring which
 * view was clicked.
 */
package com.selvono.app.other;

import android.view.View;

final class CloudVolClickListener implements View.OnClickListener {

	
	final WebViewActivity activity;
	
	CloudVolClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.cloundVol();
	}

}
