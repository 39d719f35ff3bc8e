/*
 * Tapping anywhere on the map hides GaodeMapActivity2's bottomSheetView; the tapped position is
 * not used.
 */
package com.selvono.app.other;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

final class MapClickListener2 implements AMap.OnMapClickListener {
	final GaodeMapActivity2 activity;

	MapClickListener2(GaodeMapActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onMapClick(LatLng latLng) {
		this.activity.bottomSheetView.setVisibility(View.GONE);
	}
}
