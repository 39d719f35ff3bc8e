/*
 * Receives info window clicks for Open_Map_Activity through an empty handler, so clicking a
 * marker's window has no effect.
 */
package com.selvono.app.other;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * 窗口点击事件的监听
 */
final class MapInfoWindowClickListener2 implements AMap.OnInfoWindowClickListener{
	final Open_Map_Activity activity;
	

	MapInfoWindowClickListener2(Open_Map_Activity activity) {
		
		this.activity = activity;
		
	}

	@Override
	public final void onInfoWindowClick(Marker marker) {
	}
}
