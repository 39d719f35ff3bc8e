/*
 * Reports every marker click as unhandled by returning false, so the map's default marker click
 * behaviour still runs.
 */
package com.selvono.app.other;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * 标记点的监听
 */
final class MapMarkerClickListener2 implements AMap.OnMarkerClickListener{
	
	final Open_Map_Activity activity;

	MapMarkerClickListener2(Open_Map_Activity activity) {
		this.activity = activity;
	}
	
	// 标记点点击事件回调
	@Override
	public final boolean onMarkerClick(Marker marker) {
		return false;
	}
}
