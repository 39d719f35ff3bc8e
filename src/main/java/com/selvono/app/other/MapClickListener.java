/*
 * Map tap handler for GaodeMapActivity. A tap anywhere on the map, whatever its coordinates, hides
 * the customer list panel that a marker click shows.
 */
package com.selvono.app.other;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

final class MapClickListener implements AMap.OnMapClickListener {
    final GaodeMapActivity mapActivity;
    
    MapClickListener(GaodeMapActivity activity) {
    	mapActivity = activity;
    }

    @Override
    public final void onMapClick(LatLng p1) {
    	mapActivity.listPanel.setVisibility(View.GONE);
    }
}
