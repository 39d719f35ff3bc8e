/*
 * Confirms the picked address and returns it to the caller as a JSON string, together with the
 * stored callback name, under result code 201.
 */
package com.selvono.app.other;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * @Package: com.selvono.app.other 
 * @Description: 地址确认选择
 * 
 */
final class NextMapConfirmClickListener implements View.OnClickListener {
	final Map_change_error_next_Activity activity;
	
	NextMapConfirmClickListener(Map_change_error_next_Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// If nothing is chosen or the object is empty, the first search result is used. If that is
		// also missing, the tap does nothing and the screen stays open.
		if(activity.addressObject ==null || activity.addressObject.length() == 0){
			if(activity.firstPoi == null){
				return;
			}
			activity.addressObject = activity.firstPoi;
		}
		Intent intent = new Intent();
		intent.putExtra("callFun", activity.callback);
		intent.putExtra("param", activity.addressObject.toString());
		((Activity) activity.context).setResult(201, intent);
		((Activity) activity.context).finish();
	}
}
