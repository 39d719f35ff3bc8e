/*
 * Plain stand-in for AMap's com.amap.api.location.LocationProviderProxy (the AMap SDK is not
 * served): the name of AMap's network provider, which LocationManagerProxy maps onto the
 * platform's network provider.
 */
package com.amap.api.location;

public final class LocationProviderProxy {

	public static final String AMapNetwork = "lbs";

	private LocationProviderProxy() {
	}
}
