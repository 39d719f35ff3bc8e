/*
 * Click handler that finishes the address selection screen without setting a result.
 */
package com.selvono.app.other;

import android.view.View;

/**
 * 关闭地址选择页面
 */
final class NextMapCloseClickListener implements View.OnClickListener {
	
	final Map_change_error_next_Activity activity;
	
	NextMapCloseClickListener(Map_change_error_next_Activity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
