/*
 * Handles the address picker's location fix. It stops location updates, shows the user's position
 * and fills three sample point lists for the map. It then shows the list container, hides the
 * footer, removes any center marker and saves the fix to preferences. The platform location
 * callbacks are left empty; only the AMap fix is handled.
 */
package com.selvono.app.other;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package: com.selvono.app.other 
 * @Description: 使用高德SDK提供的LocationListener监听地址发生变化列表事件
 * 
 */
final class NextMapLocationListener implements AMapLocationListener {
	
	final Map_change_error_next_Activity activity;
	NextMapLocationListener(Map_change_error_next_Activity activity) {
		this.activity = activity;
	}

	NextMapLocationListener(Map_change_error_next_Activity activity, byte ignored) {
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

		/**
		 * 定位成功后回调函数
		 */
		@Override
		public void onLocationChanged(AMapLocation location) {
			// Nothing happens unless both the map's location source listener and a fix are
			// present.
			if (activity.locationChangedListener != null && location != null) {
				activity.stopLocation();// 停止定位
				activity.lastLocation = location;
				activity.locationChangedListener.onLocationChanged(location);// 显示系统定位小蓝点
				
				// 固定坐标，未使用
				LatLng latLng1 = new LatLng(22.54043449, 113.93445611);
				LatLng latLng2 = new LatLng(22.53679775, 113.97451758);
				LatLng latLng3 = new LatLng(22.55758634, 113.93262148);
				
				// Placeholder entries with empty title and address, numbered 1 to 3.
				JSONObject jsonObject_01 = new JSONObject();
				try {
					jsonObject_01.put("title", "");
					jsonObject_01.put("address", "");
					jsonObject_01.put("number", "1");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				JSONObject jsonObject_02 = new JSONObject();
				try {
					jsonObject_02.put("title", "");
					jsonObject_02.put("address", "");
					jsonObject_02.put("number", "2");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				new JSONObject();
				JSONObject jsonObject_03 = new JSONObject();
				try {
					jsonObject_03.put("title", "");
					jsonObject_03.put("address", "");
					jsonObject_03.put("number", "3");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// The three lists share the same three objects rather than copies: list1 holds 1,
				// list2 holds 2 and 3, and list3 holds 3, 2, 1. Editing one entry therefore
				// changes it in every list.
				activity.list1 = new ArrayList<JSONObject>();
				activity.list1.add(jsonObject_01);
				activity.list2 = new ArrayList<JSONObject>();
				activity.list2.add(jsonObject_02);
				activity.list2.add(jsonObject_03);
				
				activity.list3 = new ArrayList<JSONObject>();
				activity.list3.add(jsonObject_03);
				activity.list3.add(jsonObject_02);
				activity.list3.add(jsonObject_01);
				
				activity.listContainer.setVisibility(View.VISIBLE);
				activity.footer.setVisibility(View.GONE);
				
				// A center marker left from an earlier pin is hidden and removed, so only the
				// fresh state remains.
				if(activity.centerMarker != null){
					activity.centerMarker.hideInfoWindow();
					activity.centerMarker.remove();
					
					// 清空中心点marker的引用
					activity.centerMarker = null;
				}
				
				// Each putString is committed on its own, giving three synchronous writes of the
				// fix's latitude, longitude and address as strings, e.g. 22.54 stored as "22.54".
				SharedPreferences.Editor editor = activity.preferences.edit();
				editor.putString("latitude", location.getLatitude() + "")
						.commit();
				editor.putString("longitude", location.getLongitude() + "")
						.commit();
				editor.putString("address", location.getAddress()).commit();
				
				
				// Builds a diagnostic line of longitude, latitude, accuracy, provider, city code,
				// description and region names and prints it to standard output. Only the first
				// two values are separated; the rest run together.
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
