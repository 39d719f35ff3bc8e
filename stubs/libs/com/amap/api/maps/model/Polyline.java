/*
 * Plain stand-in for AMap's com.amap.api.maps.model.Polyline (the AMap SDK is not served). The
 * project only names the type (a list of polylines it never fills), so it has no members.
 */
package com.amap.api.maps.model;

public final class Polyline {

	private Polyline() {
	}
}
