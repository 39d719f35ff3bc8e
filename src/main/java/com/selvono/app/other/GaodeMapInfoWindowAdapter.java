/*
 * Suppresses marker info windows: both callbacks hide the window on the given marker and return
 * null rather than supplying a view or contents.
 */
package com.selvono.app.other;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

final class GaodeMapInfoWindowAdapter implements AMap.InfoWindowAdapter {
	final GaodeMapActivity2 activity;

	GaodeMapInfoWindowAdapter(GaodeMapActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final View getInfoContents(Marker marker) {
		marker.hideInfoWindow();
		return null;
	}

	@Override
	public final View getInfoWindow(Marker marker) {
		marker.hideInfoWindow();
		return null;
	}
}
