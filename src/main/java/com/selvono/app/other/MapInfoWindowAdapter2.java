/*
 * Suppresses marker info windows: both adapter methods hide the marker's window and return null,
 * so no custom view is supplied for either the frame or the contents.
 */
package com.selvono.app.other;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * 信息窗口的监听
 */
final class MapInfoWindowAdapter2 implements AMap.InfoWindowAdapter{

	final Open_Map_Activity activity;
	
	MapInfoWindowAdapter2(Open_Map_Activity activity) {
		this.activity = activity;
	}
	

	// 监听信息窗口的刷新
	@Override
	public final View getInfoContents(Marker marker) {
		
		marker.hideInfoWindow(); //隐藏气泡的弹出框
		return null;
	}
	@Override
	public final View getInfoWindow(Marker marker) {
		
		marker.hideInfoWindow(); //隐藏气泡的弹出框
		return null;
		
	}

}
