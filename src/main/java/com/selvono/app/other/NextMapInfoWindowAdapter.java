/*
 * Info window adapter for the address picker map. Whenever a window is requested, it hides that
 * marker's window and supplies no custom view, so no popup content comes from this adapter.
 */
package com.selvono.app.other;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * @Package: com.selvono.app.other 
 * @Description: 使用高德SDK提供的InfoWindowAdapter来根据Marker定制自定义隐藏InfoWindow
 * 
 */
final class NextMapInfoWindowAdapter implements AMap.InfoWindowAdapter{
	
	final Map_change_error_next_Activity activity;
	
	NextMapInfoWindowAdapter(Map_change_error_next_Activity activity){
		this.activity = activity;
	}

	@Override
	public View getInfoContents(Marker marker) {
		marker.hideInfoWindow();
		return null;
	}
	
	@Override
	public View getInfoWindow(Marker marker) {

		marker.hideInfoWindow();
		return null;
	}

}
