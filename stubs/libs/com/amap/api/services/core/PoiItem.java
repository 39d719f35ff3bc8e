/*
 * Plain stand-in for AMap's com.amap.api.services.core.PoiItem (the AMap SDK is not served): a
 * place found by the stand-in PoiSearch from an android.location.Address. Parcelable, as the code
 * passes it in an Intent. Parts the device's geocoder does not give (business area, city code,
 * administrative code) are "". Its text form is its title, as AMap's.
 */
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {

	private final String title;
	private final String snippet;
	private final LatLonPoint latLonPoint;
	private final String provinceName;
	private final String cityName;
	private final String adName;
	private final String businessArea = "";
	private final String cityCode = "";
	private final String adCode = "";

	/** Made by PoiSearch. */
	public PoiItem(LatLonPoint latLonPoint, String title, String snippet, String provinceName,
			String cityName, String adName) {
		this.latLonPoint = latLonPoint;
		this.title = nz(title);
		this.snippet = nz(snippet);
		this.provinceName = nz(provinceName);
		this.cityName = nz(cityName);
		this.adName = nz(adName);
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAdName() {
		return adName;
	}

	public String getBusinessArea() {
		return businessArea;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}

	@Override
	public String toString() {
		return title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latLonPoint.getLatitude());
		dest.writeDouble(latLonPoint.getLongitude());
		dest.writeString(title);
		dest.writeString(snippet);
		dest.writeString(provinceName);
		dest.writeString(cityName);
		dest.writeString(adName);
	}

	public static final Parcelable.Creator<PoiItem> CREATOR = new Parcelable.Creator<PoiItem>() {
		@Override
		public PoiItem createFromParcel(Parcel in) {
			LatLonPoint point = new LatLonPoint(in.readDouble(), in.readDouble());
			return new PoiItem(point, in.readString(), in.readString(), in.readString(),
					in.readString(), in.readString());
		}

		@Override
		public PoiItem[] newArray(int size) {
			return new PoiItem[size];
		}
	};
}
