/*
 * Handles the map screen's location fix so that it shows a single target point. On a fix it stops
 * locating, clears the map and shows the user's position. The fix becomes the target only when the
 * activity has no preset coordinates. It then builds a one-entry point list, marks it on the map
 * and shows it in the bottom panel. Finally it drops any center marker and saves the fix to
 * preferences. The platform location callbacks are left empty; only the AMap fix is handled.
 */
package com.selvono.app.other;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.selvono.R;
import com.selvono.adapter.PoiListAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 使用高德SDK提供的LocationListener监听地址发生变化列表事件
 * 
 */
final class MapChangeLocationListener implements AMapLocationListener {

	final Map_change_error_Activity activity;
	MapChangeLocationListener(Map_change_error_Activity activity) {
		this.activity = activity;
	}

	MapChangeLocationListener(Map_change_error_Activity activity, byte ignored) {
		this(activity);
	}
		
		@Override
		public void onLocationChanged(Location location) {
			
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}

		@Override
		public void onProviderEnabled(String provider) {
			
		}

		@Override
		public void onProviderDisabled(String provider) {
			
		}

		@Override
		public void onLocationChanged(AMapLocation location) {
			// A fix is used only when the map's location source listener is also set; otherwise it
			// is dropped.
			if (activity.locationChangedListener != null && location != null) {
				// Locating stops here, so each start of locating yields at most one handled fix.
				activity.stopLocation();
				activity.aMap.clear();
				
				activity.lastLocation = location;
				activity.locationChangedListener.onLocationChanged(location);// 显示系统定位小蓝点
				
				// Either coordinate being exactly 0 counts as unset. For example, a preset of
				// 22.5, 0 is replaced by the fix's latitude, longitude and address, while a full
				// preset keeps the given target.
				if(activity.latitude == 0 || activity.longitude == 0){
					activity.latitude = location.getLatitude();
					activity.longitude = location.getLongitude();
					activity.address = location.getAddress();
				}
				activity.targetLatLng = new LatLng(activity.latitude, activity.longitude);
				
				JSONObject object = new JSONObject();
				try {
					object.put("title", activity.title);
					object.put("address", activity.address);
					object.put("number", "1");
					object.put("lat", activity.latitude);
					object.put("lon", activity.longitude);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// A fresh list replaces the previous one, so repeated fixes never stack entries.
				activity.list1 = new ArrayList<JSONObject>();
				activity.list1.add(object);
				
				activity.addNumberMarker(activity.targetLatLng, activity.list1);
				
				activity.bottomView.setVisibility(View.VISIBLE);
				activity.bottomContainer.setVisibility(View.GONE);
								
				PoiListAdapter poiListAdapter = new PoiListAdapter(activity.list1, activity.context, false);
				ListView listView = (ListView) activity.bottomView.findViewById(R.id.address_listview);
				activity.bottomView.findViewById(R.id.navigation_btn);
				listView.setAdapter(poiListAdapter);
				
				if(activity.centerMarker != null){					
					activity.centerMarker.hideInfoWindow();
					activity.centerMarker.remove();
					
					// 清空中心点marker的引用
					activity.centerMarker = null;
				}
				// Preferences store the device's own fix, not the target, so a preset point never
				// overwrites the saved location.
				SharedPreferences.Editor editor = activity.preferences.edit();
				editor.putString("latitude", location.getLatitude() + "")
						.commit();
				editor.putString("longitude", location.getLongitude() + "")
						.commit();
				editor.putString("address", location.getAddress()).commit();
				
				
				Double geoLat = location.getLatitude();
				Double geoLng = location.getLongitude();
				String cityCode = "";
				String desc = "";
				Bundle bundle = location.getExtras();
				if (bundle != null) {
					cityCode = bundle.getString("citycode");
					desc = bundle.getString("desc");
				}
				String str = ("" + geoLng
						+ "," + geoLat + "" + location.getAccuracy()
						+ "" + location.getProvider()
						+ "" + cityCode
						+ "" + desc + "" + location
						.getProvince()
						+ "" + location.getCity()
						+ "" + location.getDistrict() + "" + location.getAdCode());
				System.out.println("--" + str);
				
			}
		}
	}
