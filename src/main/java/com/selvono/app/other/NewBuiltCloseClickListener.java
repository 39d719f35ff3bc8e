/*
 * Close button handler for the creation screen: plays the class's close animation with this
 * activity, then finishes it.
 */
package com.selvono.app.other;

import android.view.View;

/**
 * 创建页关闭
 */
final class NewBuiltCloseClickListener implements View.OnClickListener { 
	final New_BuiltActivity activity;
	
	NewBuiltCloseClickListener(New_BuiltActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		New_BuiltActivity.playCloseAnimation(activity);
		activity.finish();
	}
}
