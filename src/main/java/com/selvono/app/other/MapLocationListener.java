/*
 * Takes the fix from the AMap location client, feeds it to the map's location source, and saves
 * its coordinates and address in the activity's preferences. The saved latitude and longitude
 * strings are what BaiduNavigationClickListener later reads as its start point. The platform
 * Location overload and the provider callbacks are empty.
 */
package com.selvono.app.other;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位事件的监听
 */
final class MapLocationListener implements AMapLocationListener{
	final Open_Map_Activity activity;
	

	MapLocationListener(Open_Map_Activity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is unused; this constructor delegates to the one-argument one.
	 */
	MapLocationListener(Open_Map_Activity activity, byte tag) {
		this(activity);
	}
	
	
	// 定位信息的监听
	@Override
	public final void onLocationChanged(Location location) {
		
	}
	
	@Override
	public final void onLocationChanged(AMapLocation aMapLocation) {
		
		// A fix is handled only while the activity holds a location changed listener; otherwise it
		// is dropped and nothing is saved.
		if ((activity.locationChangedListener != null) && (aMapLocation != null)) {
			
			// 定位成功，停止定位
			Open_Map_Activity.stopLocationUpdates(activity);
			activity.lastLocation = aMapLocation;
			activity.locationChangedListener.onLocationChanged(aMapLocation);
			
			// 如果定位成功，移除原来的定位点，并清空其引用
			if (activity.locationMarker != null) {
				// Only an existing marker is taken off the map; no new one is added here.
				activity.locationMarker.hideInfoWindow();
				activity.locationMarker.remove();
				Open_Map_Activity.clearLocationMarker(activity);
			}
			
			// Each commit writes synchronously, and values are stored as text; for example, a
			// latitude of 22.54 is saved as "22.54".
			SharedPreferences.Editor editor = activity.preferences.edit();
			editor.putString("latitude", aMapLocation.getLatitude() + "").commit();
			editor.putString("longitude", aMapLocation.getLongitude() + "").commit();
			editor.putString("address", aMapLocation.getAddress()).commit();
		
			Double geoLat = aMapLocation.getLatitude();
			Double geoLng = aMapLocation.getLongitude();
			 
			String cityCode = "";
			String desc = "";
			Bundle locBundle = aMapLocation.getExtras();
			// Without extras, the city code and description stay empty strings in the log line
			// below.
			if (locBundle != null) {
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			String str = "定位成功:(" + geoLng + "," + geoLat + ")" + "\n精    度    :"
					+ aMapLocation.getAccuracy() + "米" + "\n定位方式:"
					+ aMapLocation.getProvider() + "\n定位时间:" + cityCode
					+ "\n位置描述:" + desc + "\n省:" + aMapLocation.getProvince() + "\n市:"
					+ aMapLocation.getCity() + "\n区(县):"
					+ aMapLocation.getDistrict() + "\n区域编码:"
					+ aMapLocation.getAdCode();
			
			System.out.println("--" + str);

		}
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
