/*
 * Draws each location fix for GaodeMapActivity. It forwards the fix to the map's location layer,
 * redraws a single marker with the address as its snippet and a 600 m circle around it, logs a
 * summary, and then stops the activity's location manager. It reads and writes the activity's
 * fields directly, so it relies on activate having set mLocationChangedListener and on onCreate
 * having set mAMap.
 */
package com.selvono.access.gaodemap.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.selvono.R;

final class MapLocationListener implements AMapLocationListener {
	final GaodeMapActivity mActivity;
	
	MapLocationListener(GaodeMapActivity activity) {
		this.mActivity = activity;
	}
	
	@Override
	public final void onLocationChanged(Location location) {
	}
	
	@Override
	public final void onLocationChanged(AMapLocation amapLocation) {
		// Fixes that arrive after deactivate has cleared the listener, and null fixes, are dropped
		// without drawing.
		if (mActivity.mLocationChangedListener != null && amapLocation != null) {
			mActivity.mAMapLocation = amapLocation;
			mActivity.mLocationChangedListener.onLocationChanged(amapLocation);
			
			LatLng latLng = new LatLng(amapLocation.getLatitude(),
					amapLocation.getLongitude());
			String title = mActivity.getResources().getString(R.string.here);
			String snippet = amapLocation.getAddress();
			
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(latLng);
			markerOption.title(title);
			markerOption.snippet(snippet);
			markerOption.icon(BitmapDescriptorFactory
					.fromBitmap(BitmapFactory.decodeResource(
							mActivity.getResources(), R.drawable.point4)));
			
			// Clearing first removes the marker and circle from any earlier fix, so only the
			// newest pair is shown.
			mActivity.mAMap.clear();
			mActivity.mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					latLng, 15));
			mActivity.mMarker = mActivity.mAMap.addMarker(markerOption);
			CircleOptions circle = new CircleOptions().center(latLng).radius(600)
					.strokeColor(Color.GREEN).fillColor(Color.BLUE)
					.strokeWidth(1f);
			Circle circle1 = mActivity.mAMap.addCircle(circle);
			// Replaces the solid blue fill with alpha 15 of 255, about 6% opaque, so the map stays
			// visible under the circle.
			circle1.setFillColor(Color.argb(15, 0, 0, 180));
			mActivity.mMarker.showInfoWindow();
			
			/* 解析定位结果 */
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			String cityCode = "";
			String desc = "";
			Bundle locBundle = amapLocation.getExtras();
			// Without extras, cityCode and desc stay empty strings in the log text.
			if (locBundle != null) {
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
					+ "\n精    度    :" + amapLocation.getAccuracy() + "米"
					+ "\n定位方式:" + amapLocation.getProvider() + "\n定位时间:"
					+ cityCode + "\n位置描述:" + desc + "\n省:"
					+ amapLocation.getProvince() + "\n市:"
					+ amapLocation.getCity() + "\n区(县):"
					+ amapLocation.getDistrict() + "\n区域编码:"
					+ amapLocation.getAdCode());
			System.out.println("--" + str);
			
			// 定位完成后停止定位
			if (mActivity.mLocationManager != null) {
				mActivity.mLocationManager.removeUpdates(mActivity.mLocationListener);
				// The activity's manager field is left set, so activate will not request updates
				// again until deactivate has nulled it.
				mActivity.mLocationManager.destory();
			}
		}
	}
	@Override
	public final void onProviderDisabled(String arg0) {
	}
	
	@Override
	public final void onProviderEnabled(String provider) {
	}
	
	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
}
