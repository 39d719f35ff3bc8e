/*
 * Plain stand-in for AMap's com.amap.api.services.geocoder.RegeocodeResult (the AMap SDK is not
 * served): the answer to a RegeocodeQuery.
 */
package com.amap.api.services.geocoder;

public final class RegeocodeResult {

	private final RegeocodeQuery query;
	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
		this.query = query;
		this.address = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
