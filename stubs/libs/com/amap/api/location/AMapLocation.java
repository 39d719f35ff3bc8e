/*
 * Plain stand-in for AMap's com.amap.api.location.AMapLocation (the AMap SDK is not served): a
 * platform Location with the address parts AMap adds. LocationManagerProxy fills them from
 * android.location.Geocoder; parts the device's geocoder does not give are "" (city code and
 * administrative code have no Geocoder equivalent and are always ""). The extras carry "desc"
 * (the address line) and "citycode", as AMap's did.
 */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {

	private String province = "";
	private String city = "";
	private String district = "";
	private String street = "";
	private String address = "";
	private String cityCode = "";
	private String adCode = "";

	/** A fix from the platform, with the address the geocoder found for it (or null). */
	public AMapLocation(Location location, Address geocoded) {
		super(location);
		if (geocoded != null) {
			province = nz(geocoded.getAdminArea());
			city = nz(geocoded.getLocality() != null ? geocoded.getLocality() : geocoded.getSubAdminArea());
			district = nz(geocoded.getSubLocality());
			street = nz(geocoded.getThoroughfare());
			address = nz(geocoded.getMaxAddressLineIndex() >= 0 ? geocoded.getAddressLine(0) : null);
		}
		Bundle extras = location.getExtras() != null ? new Bundle(location.getExtras()) : new Bundle();
		extras.putString("citycode", cityCode);
		extras.putString("desc", address);
		setExtras(extras);
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getAddress() {
		return address;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}
}
