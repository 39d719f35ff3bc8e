/*
 * Plain stand-in for AMap's com.amap.api.services.geocoder.GeocodeSearch (the AMap SDK is not
 * served; an online service). getFromLocationAsyn hands on to the device's
 * android.location.Geocoder (by point) and answers later, posted to the looper of the thread that
 * asked: onRegeocodeSearched with rCode 1000 and the first address found (its address lines joined
 * as the formatted address, its locality as the city), or a null result when nothing was found;
 * rCode 1902 when the geocoder fails (IOException), 1901 on a bad point, 1900 when the device has
 * no geocoder (result null).
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {

	/** 高德坐标系 */
	public static final String AMAP = "autonavi";

	private final Context context;
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.context = context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** 异步逆地理编码，结果交给onRegeocodeSearched */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				RegeocodeResult result = null;
				int rCode;
				if (!Geocoder.isPresent()) {
					rCode = 1900;
				} else {
					try {
						List<Address> found = new Geocoder(context).getFromLocation(
								query.point.getLatitude(), query.point.getLongitude(), 1);
						if (found != null && !found.isEmpty()) {
							Address a = found.get(0);
							StringBuilder lines = new StringBuilder();
							for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
								lines.append(a.getAddressLine(i));
							}
							result = new RegeocodeResult(query, new RegeocodeAddress(lines.toString(), a.getLocality()));
						}
						rCode = 1000;
					} catch (IOException e) {
						Log.w("GeocodeSearch", "geocoder failed", e);
						rCode = 1902;
					} catch (IllegalArgumentException e) {
						Log.w("GeocodeSearch", "bad point", e);
						rCode = 1901;
					}
				}
				if (listener != null) {
					listener.onRegeocodeSearched(result, rCode);
				}
			}
		});
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
