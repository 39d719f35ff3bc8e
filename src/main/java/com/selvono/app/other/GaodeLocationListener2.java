/*
 * Receives AMap location fixes for GaodeMapActivity2, and leaves the platform Location callbacks
 * empty. For each accepted fix it first calls removeLocationUpdates, then stores the fix on the
 * activity, marks it on the map and drops any earlier selection marker. It writes the coordinates
 * and address to preferences and copies the area code and extras into several activity fields. A
 * log summary is built next, and searchCustomers runs last.
 */
package com.selvono.app.other;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

/**
 * Handles location fixes: stores the fix, saves it to preferences and reruns searchCustomers.
 */
final class GaodeLocationListener2 implements AMapLocationListener {
	final GaodeMapActivity2 activity;

	GaodeLocationListener2(GaodeMapActivity2 activity) {
		this.activity = activity;
	}

	GaodeLocationListener2(GaodeMapActivity2 activity, byte unused) {
		this(activity);
	}

	/**
	 * The platform Location callbacks are required by the interface but do nothing here; only the
	 * AMapLocation overload acts.
	 */
	@Override
	public final void onLocationChanged(Location location) {
	}

	@Override
	public final void onLocationChanged(AMapLocation aMapLocation) {
		// Fixes are ignored while the activity has no locationChangedListener, and null fixes are
		// dropped.
		if ((!(this.activity.locationChangedListener != null))
				|| (aMapLocation == null))
			return;
		this.activity.removeLocationUpdates();
		 // Set before searchCustomers, so a later customer search result can place the location marker
		 // from it.
		 this.activity.currentLocation = aMapLocation;
		 LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation
				 .getLongitude());
		this.activity.getResources().getString(2131165532);
		aMapLocation.getAddress();
		this.activity.addMarkerAt(latLng);
		this.activity.memberId = aMapLocation.getAdCode();
		// Any earlier selection marker is hidden and taken off the map before the field is cleared.
		if (this.activity.selectedMarker != null) {
			this.activity.selectedMarker.hideInfoWindow();
			this.activity.selectedMarker.remove();
			this.activity.selectedMarker = null;
		}
		 // Each putString is committed on its own, so three synchronous writes happen; numbers are
		 // stored as text, for example latitude 31.23 is saved as "31.23".
		 SharedPreferences.Editor editor = this.activity.preferences.edit();
		 editor.putString("latitude",
				 new StringBuilder(String.valueOf(aMapLocation.getLatitude())).toString())
				 .commit();
		editor.putString("longitude",
				 new StringBuilder(String.valueOf(aMapLocation.getLongitude())).toString())
				 .commit();
		editor.putString("address",
				 aMapLocation.getAddress()).commit();
		Double latitude = Double.valueOf(aMapLocation.getLatitude());
		Double longitude = Double.valueOf(aMapLocation.getLongitude());
		// employeeId is reset to an empty string so that a fix without extras does not keep the
		// previous value; titleText and customerName keep their old values in that case.
		this.activity.employeeId = "";
		String desc = "";
		Bundle extras = aMapLocation.getExtras();
		if (extras != null) {
			 this.activity.employeeId = extras.getString("citycode");
			 this.activity.titleText = extras.getString("citycode");
			desc = extras.getString("desc");
			 this.activity.customerName = aMapLocation.getAdCode();
		}
		// The summary is used only in the log line below; nothing else reads it.
		String locationInfo = "定位成功:(" + longitude + "," + latitude
				+ ")\n精    度    :" + aMapLocation.getAccuracy() + "米\n定位方式:"
				+ aMapLocation.getProvider() + "\n定位时间:"
				+ this.activity.employeeId + "\n位置描述:" + desc + "\n省:"
				+ aMapLocation.getProvince() + "\n市:" + aMapLocation.getCity()
				+ "\n区(县):" + aMapLocation.getDistrict() + "\n区域编码:"
				+ aMapLocation.getAdCode();
		Log.e("lx", "------------onLocationChanged--------------"
						+ locationInfo);
		this.activity.searchCustomers();
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status,
			Bundle extras) {
	}
}
