/*
 * Map tap handler for the address picker. Tapping anywhere on the map hides the top layout and the
 * address list container; the tapped position is not used.
 */
package com.selvono.app.other;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

/**
 * @Package: com.selvono.app.other 
 * @Description: 使用高德SDK提供的OnMapClickListener实现地图点击事件
 * 
 */
final class NextMapClickListener implements AMap.OnMapClickListener {
	
	final Map_change_error_next_Activity activity;
	
	NextMapClickListener(Map_change_error_next_Activity activity){
		this.activity = activity;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		activity.relativeLayout.setVisibility(View.GONE);
		activity.listContainer.setVisibility(View.GONE);
	}
}
