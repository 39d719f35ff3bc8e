/*
 * Info window adapter that keeps AMap marker info windows out of sight. Both callbacks hide the
 * marker's window and return null, so no custom view is ever supplied.
 */
package com.selvono.app.other;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

final class MapInfoWindowAdapter implements AMap.InfoWindowAdapter {
    final GaodeMapActivity mapActivity;

    MapInfoWindowAdapter(GaodeMapActivity activity) {
        mapActivity = activity;
    }

    @Override
    public final View getInfoContents(Marker marker) {
        marker.hideInfoWindow();//让覆盖物的信息窗口不显示
        return null;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        marker.hideInfoWindow();
        return null;
    }
}
