/*
 * Handles clicks on a marker's info window by hiding the owning activity's relative layout and
 * then closing that window.
 */
package com.selvono.app.other;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

final class InfoWindowClickListener2 implements AMap.OnInfoWindowClickListener {

    final Map_change_error_Activity activity;


    InfoWindowClickListener2(Map_change_error_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // A null marker is ignored, so the layout stays as it is.
        if (marker == null) {
            return;
        }
        activity.relativeLayout.setVisibility(View.GONE);
        // 팝업창을 닫는다
        marker.hideInfoWindow();
    }
}
