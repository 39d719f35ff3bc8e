/*
 * Closes SearchGaoDeMapActivity when the back control is clicked, without setting a result for the
 * caller.
 */
package com.selvono.app.other;

import android.view.View;

/**
 * 返回按钮
 */
final class SearchBackClickListener implements View.OnClickListener{
	
	final SearchGaoDeMapActivity activity; 

	SearchBackClickListener(SearchGaoDeMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
