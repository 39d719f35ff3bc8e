/*
 * Plain stand-in for AMap's com.amap.api.maps.LocationSource (the AMap SDK is not served): the
 * code's source of fixes for the map's my-location layer. AMap activates it while the layer is
 * enabled and the map view is resumed, and deactivates it otherwise.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	/** 把定位结果交给地图的定位图层 */
	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
