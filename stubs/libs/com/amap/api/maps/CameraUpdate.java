/*
 * Plain stand-in for AMap's com.amap.api.maps.CameraUpdate (the AMap SDK is not served): a camera
 * move, a new centre and/or a new zoom level, applied by AMap.moveCamera/animateCamera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

	/** 新的中心点，null表示不变 */
	final LatLng target;
	/** 新的缩放级别，NaN表示不变 */
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
