/*
 * Receives location fixes for the location screen. Only the AMapLocation callback does work; the
 * plain Location callbacks are empty. A non-null fix switches to the address panel, stores
 * coordinates and address parts on the activity and in preferences, places a marker and searches
 * nearby points. A null fix brings back the bottom panel and shows an error toast.
 */
package com.selvono.app.other;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.selvono.R;

/**
 * 定位成功后回调函数
 *
 */
final class LocationListener implements AMapLocationListener
{

	final LocationActivity activity;


	LocationListener(LocationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location)
	{

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{

	}

	@Override
	public void onProviderEnabled(String provider)
	{

	}

	@Override
	public void onProviderDisabled(String provider)
	{

	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation location)
	{
		if (location != null)
		{
			activity.stopLocation();
			activity.bottomLayout.setVisibility(View.GONE);
			activity.addressLayout.setVisibility(View.VISIBLE);
			Double geoLat;
			Double geoLng;
			geoLat = location.getLatitude();
			geoLng = location.getLongitude();
			// Coordinates are kept as strings by appending to an empty string, e.g. a latitude of
			// 31.23 becomes "31.23".
			activity.longitude = geoLng + "";
			activity.latitude = geoLat + "";
			// Reset first so that a fix without extras leaves an empty detail rather than the
			// previous one.
			activity.addressDetail = "";


			activity.province = location.getProvince();
			activity.city = location.getCity();
			activity.address = location.getAddress();
			Bundle locBundle = location.getExtras();
			if (locBundle != null)
			{
				locBundle.getString("citycode");
				activity.addressDetail = locBundle.getString("desc");
			}
			// 保存定位信息
			SharedPreferences.Editor editor = activity.preferences.edit();
			editor.putString("latitude", geoLat.toString());
			editor.putString("longitude", geoLng.toString());
			// The saved address is cleared to an empty string; commit writes synchronously before
			// the marker and search steps run.
			editor.putString("address", "");
			editor.commit();
			//搜索附近地址信息
			String destAddr = activity.addressDetail;
			LatLonPoint llp = new LatLonPoint(geoLat.doubleValue(), geoLng.doubleValue());
			LatLng destPoint = new LatLng(geoLat.doubleValue(), geoLng.doubleValue());
			activity.context.getResources().getString(2131165532);
			activity.addLocationMarker(destPoint);
			activity.searchNearbyPoi(location.getCity(), location);
			// The label shows the "desc" extra, which stays empty when the fix carried no extras.
			activity.locationTextView.setText(destAddr);
			activity.addressLayout.setClickable(true);

		}
		else
		{
			// The address panel is also made unclickable until a later non-null fix sets it
			// clickable again.
			activity.bottomLayout.setVisibility(View.VISIBLE);
			activity.addressLayout.setVisibility(View.GONE);
			activity.addressLayout.setClickable(false);
			String errText = activity.context.getResources().getString(R.string.location_error);
			Toast.makeText(activity.context, errText, Toast.LENGTH_SHORT).show();
		}
	}
}
