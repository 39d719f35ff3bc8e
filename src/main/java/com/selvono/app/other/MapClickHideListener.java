package com.selvono.app.other;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

/**
 * Hides the root layout and the bottom view when the map is clicked.
 */
final class MapClickHideListener implements AMap.OnMapClickListener {
    final Map_change_error_Activity activity;

    MapClickHideListener(Map_change_error_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        activity.relativeLayout.setVisibility(View.GONE);
        activity.bottomView.setVisibility(View.GONE);
    }
}
