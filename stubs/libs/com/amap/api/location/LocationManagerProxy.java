/*
 * Plain stand-in for AMap's com.amap.api.location.LocationManagerProxy (the old AMap location API;
 * the SDK is not served). It hands on to the device: android.location.LocationManager gives the
 * fixes and android.location.Geocoder the address of each (under Robolectric the test host sets
 * both). AMap's network provider ("lbs", or "") is the platform's network provider, plus GPS when
 * setGpsEnable(true); another name is used as the platform provider's name. Each fix reaches the
 * listener as an AMapLocation through onLocationChanged(AMapLocation), on the looper of the thread
 * that asked (the geocoder is asked there too). A provider the device lacks, a missing
 * location permission, or a request after destory() (as in AMap, a destroyed manager is not used
 * again) gives no fixes (logged).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

	private static final String TAG = "LocationManagerProxy";

	private final Context context;
	private final LocationManager locationManager;
	private boolean gpsEnabled = true;
	private boolean destroyed;
	/** AMap监听器 -> 交给系统的监听器 */
	private final Map<AMapLocationListener, List<LocationListener>> registered = new HashMap<AMapLocationListener, List<LocationListener>>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** false表示纯网络定位 */
	public void setGpsEnable(boolean enable) {
		gpsEnabled = enable;
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		// 同一个监听器再次请求时替换原来的请求
		removeUpdates(listener);
		if (destroyed) {
			Log.w(TAG, "requestLocationUpdates on a destroyed manager");
			return;
		}
		List<String> providers = new ArrayList<String>();
		if (provider == null || provider.length() == 0 || LocationProviderProxy.AMapNetwork.equals(provider)) {
			providers.add(LocationManager.NETWORK_PROVIDER);
			if (gpsEnabled) {
				providers.add(LocationManager.GPS_PROVIDER);
			}
		} else {
			providers.add(provider);
		}
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		for (String name : providers) {
			if (locationManager == null || !locationManager.getAllProviders().contains(name)) {
				Log.w(TAG, "no location provider " + name + " on this device");
				continue;
			}
			LocationListener platformListener = new Forwarder(listener);
			try {
				locationManager.requestLocationUpdates(name, minTime, minDistance, platformListener, looper);
			} catch (SecurityException e) {
				Log.w(TAG, "no location permission", e);
				continue;
			}
			List<LocationListener> list = registered.get(listener);
			if (list == null) {
				list = new ArrayList<LocationListener>();
				registered.put(listener, list);
			}
			list.add(platformListener);
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		List<LocationListener> list = registered.remove(listener);
		if (list != null && locationManager != null) {
			for (LocationListener l : list) {
				locationManager.removeUpdates(l);
			}
		}
	}

	/** 停止全部定位 */
	public void destory() {
		destroyed = true;
		for (AMapLocationListener l : new ArrayList<AMapLocationListener>(registered.keySet())) {
			removeUpdates(l);
		}
	}

	/** 用系统的地理编码取得定位点的地址，取不到时为null */
	private Address geocode(Location location) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			return found == null || found.isEmpty() ? null : found.get(0);
		} catch (IOException e) {
			Log.w(TAG, "geocoder failed", e);
			return null;
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "geocoder failed", e);
			return null;
		}
	}

	/** 把系统的定位结果转为AMapLocation交给AMap监听器 */
	private final class Forwarder implements LocationListener {
		private final AMapLocationListener target;

		Forwarder(AMapLocationListener target) {
			this.target = target;
		}

		@Override
		public void onLocationChanged(Location location) {
			target.onLocationChanged(new AMapLocation(location, geocode(location)));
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
	}
}
