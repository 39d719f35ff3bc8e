/*
 * Info window tap handler for the address picker. A tap on a marker's window hides the top layout
 * and then the window itself; a null marker is ignored.
 */
package com.selvono.app.other;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * @Package: com.selvono.app.other 
 * @Description: 使用高德SDK提供的OnInfoWindowClickListener获取infowindow点击事件
 * 
 */
final class NextMapInfoWindowClickListener implements AMap.OnInfoWindowClickListener {

	final Map_change_error_next_Activity activity;
	
	NextMapInfoWindowClickListener(Map_change_error_next_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		if (marker != null) {
			activity.relativeLayout.setVisibility(View.GONE);
			marker.hideInfoWindow();
		}
	}
}
