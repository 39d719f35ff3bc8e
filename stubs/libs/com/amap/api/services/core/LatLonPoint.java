/*
 * Plain stand-in for AMap's com.amap.api.services.core.LatLonPoint (the AMap SDK is not served): a
 * point for the search services. Its text form is "latitude,longitude", as AMap's, which the code
 * splits at the comma.
 */
package com.amap.api.services.core;

public class LatLonPoint {

	private final double latitude;
	private final double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
