/*
 * Search box handler that opens the map search screen for a result, passing the activity's request
 * code so the answer comes back to its onActivityResult.
 */
package com.selvono.app.other;

import android.content.Intent;
import android.view.View;

/**
 * @Package: com.selvono.app.other 
 * @Description: 点击地图导航searchView启动高德地图搜索地址
 * 
 */
final class NextMapSearchClickListener implements View.OnClickListener {
	
	final Map_change_error_next_Activity activity;
	
	NextMapSearchClickListener(Map_change_error_next_Activity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity.context,SearchGaoDeMapActivity.class), activity.requestCode);
	}
}
