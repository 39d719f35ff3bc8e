/*
 * Info window click handler for GaodeMapActivity. When a marker's window is clicked, it hides the
 * activity's listLayout and closes that window. A null marker is ignored.
 */
package com.selvono.app.other;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

final class MapInfoWindowClickListener implements AMap.OnInfoWindowClickListener {
    final GaodeMapActivity mapActivity;

    MapInfoWindowClickListener(GaodeMapActivity activity) {
        mapActivity = activity;
    }

    //覆盖物-点击事件
    @Override
    public final void onInfoWindowClick(Marker marker) {
    	if(marker != null) {
            mapActivity.listLayout.setVisibility(View.GONE);
            
            marker.hideInfoWindow();
    	}
    }
}
