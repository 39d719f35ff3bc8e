/*
 * Plain stand-in for AMap's com.amap.api.services.geocoder.GeocodeResult (the AMap SDK is not
 * served). The project only asks for addresses of points, never points of addresses, so none is
 * ever made; it names the type in its listener.
 */
package com.amap.api.services.geocoder;

public final class GeocodeResult {

	private GeocodeResult() {
	}
}
