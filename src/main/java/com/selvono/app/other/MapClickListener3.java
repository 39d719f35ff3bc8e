/*
 * Receives map taps for Open_Map_Activity and ignores them; onMapClick has an empty body, so a tap
 * changes nothing.
 */
package com.selvono.app.other;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

/**
 * 地图点击事件的监听
 */
final class MapClickListener3 implements AMap.OnMapClickListener{
	
	final Open_Map_Activity activity;
	
	MapClickListener3(Open_Map_Activity activity) {
		this.activity = activity;	
	}

	//地图点击事件
	@Override
	public final void onMapClick(LatLng latLng) {
	}
}
