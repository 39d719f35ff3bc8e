/*
 * Keeps marker pop-ups closed on the map: whenever the map asks for either the info window or its
 * contents, the marker's window is hidden and no custom view is supplied.
 */
package com.selvono.app.other;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

final class HideInfoWindowAdapter implements AMap.InfoWindowAdapter {

    final Map_change_error_Activity activity;


    HideInfoWindowAdapter(Map_change_error_Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // 隐藏弹出窗口
        marker.hideInfoWindow();
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // 隐藏弹出窗口
        marker.hideInfoWindow();
        return null;
    }
}
