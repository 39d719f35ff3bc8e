/*
 * Clicking a marker's info window hides GaodeMapActivity2's infoLayout and closes that window; a
 * null marker is ignored.
 */
package com.selvono.app.other;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

final class InfoWindowClickListener implements
		AMap.OnInfoWindowClickListener {
	final GaodeMapActivity2 activity;

	InfoWindowClickListener(GaodeMapActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onInfoWindowClick(Marker marker) {
		if (marker != null) {
			this.activity.infoLayout.setVisibility(View.GONE);
			marker.hideInfoWindow();
		}
	}
}
