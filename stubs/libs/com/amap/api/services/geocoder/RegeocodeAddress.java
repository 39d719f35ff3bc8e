/*
 * Plain stand-in for AMap's com.amap.api.services.geocoder.RegeocodeAddress (the AMap SDK is not
 * served): the address the device's geocoder found for a point.
 */
package com.amap.api.services.geocoder;

public final class RegeocodeAddress {

	private final String formatAddress;
	private final String city;

	RegeocodeAddress(String formatAddress, String city) {
		this.formatAddress = formatAddress == null ? "" : formatAddress;
		this.city = city == null ? "" : city;
	}

	/** 完整地址 */
	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCity() {
		return city;
	}
}
