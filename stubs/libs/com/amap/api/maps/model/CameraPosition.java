/*
 * Plain stand-in for AMap's com.amap.api.maps.model.CameraPosition (the AMap SDK is not served):
 * where the map looks, its centre and zoom level.
 */
package com.amap.api.maps.model;

public final class CameraPosition {

	/** 屏幕中心点对应的经纬度 */
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
