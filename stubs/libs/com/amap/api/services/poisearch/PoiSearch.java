/*
 * Plain stand-in for AMap's com.amap.api.services.poisearch.PoiSearch (the AMap SDK is not served;
 * an online service). It hands on to the device's android.location.Geocoder:
 * - with a keyword: by name (the keyword, followed by the city when one is given), inside the
 *   bound's square when a bound is set;
 * - with no keyword but a bound: by point, the addresses the geocoder knows around the bound's
 *   centre (the category list of the query cannot be asked of the geocoder);
 * - with neither: nothing is found.
 * With a bound, only the places within its radius of its centre are kept. Each Address with a
 * position becomes a PoiItem, whose snippet is the street part of its address line (the line less
 * its leading province, city and district); the page asked for (pageNum from 0, pageSize items)
 * is kept. searchPOIAsyn answers later, posted to the looper of the thread that asked, with
 * rCode 1000, or 1902 when the geocoder fails (IOException), 1901 on a bad argument, 1900 when the
 * device has no geocoder (result null in those cases).
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private final Context context;
	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.context = context;
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	/** 异步搜索，结果交给onPoiSearched */
	public void searchPOIAsyn() {
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		final SearchBound askedBound = bound;
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				PoiResult result = null;
				int rCode;
				try {
					result = new PoiResult(query, search(askedBound));
					rCode = 1000;
				} catch (IOException e) {
					Log.w("PoiSearch", "geocoder failed", e);
					rCode = 1902;
				} catch (IllegalArgumentException e) {
					Log.w("PoiSearch", "bad search", e);
					rCode = 1901;
				} catch (IllegalStateException e) {
					Log.w("PoiSearch", "no geocoder", e);
					rCode = 1900;
				}
				if (listener != null) {
					listener.onPoiSearched(result, rCode);
				}
			}
		});
	}

	private ArrayList<PoiItem> search(SearchBound b) throws IOException {
		if (!Geocoder.isPresent()) {
			throw new IllegalStateException("this device has no geocoder");
		}
		Geocoder geocoder = new Geocoder(context);
		int pageSize = query.pageSize > 0 ? query.pageSize : 20;
		int pageNum = Math.max(0, query.pageNum);
		int max = pageSize * (pageNum + 1);
		List<Address> found = null;
		String keyword = query.query == null ? "" : query.query.trim();
		if (keyword.length() > 0) {
			String name = query.city == null || query.city.length() == 0 ? keyword : keyword + " " + query.city;
			if (b != null) {
				double lat = b.center.getLatitude(), lng = b.center.getLongitude();
				double dLat = b.radius / 111320.0;
				double dLng = b.radius / (111320.0 * Math.max(0.01, Math.cos(Math.toRadians(lat))));
				found = geocoder.getFromLocationName(name, max, Math.max(-90, lat - dLat),
						Math.max(-180, lng - dLng), Math.min(90, lat + dLat), Math.min(180, lng + dLng));
			} else {
				found = geocoder.getFromLocationName(name, max);
			}
		} else if (b != null) {
			found = geocoder.getFromLocation(b.center.getLatitude(), b.center.getLongitude(), max);
		}
		ArrayList<PoiItem> items = new ArrayList<PoiItem>();
		if (found == null) {
			return items;
		}
		List<Address> kept = new ArrayList<Address>();
		float[] metres = new float[1];
		for (Address a : found) {
			if (!a.hasLatitude() || !a.hasLongitude()) {
				continue;
			}
			if (b != null) {
				Location.distanceBetween(b.center.getLatitude(), b.center.getLongitude(), a.getLatitude(),
						a.getLongitude(), metres);
				if (metres[0] > b.radius) {
					continue;
				}
			}
			kept.add(a);
		}
		for (int i = pageNum * pageSize; i < kept.size() && items.size() < pageSize; i++) {
			Address a = kept.get(i);
			String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
			String title = a.getFeatureName() != null ? a.getFeatureName() : line;
			String street = line;
			for (String part : new String[] { a.getAdminArea(), a.getLocality(), a.getSubLocality() }) {
				if (street != null && part != null && street.startsWith(part)) {
					street = street.substring(part.length());
				}
			}
			items.add(new PoiItem(new LatLonPoint(a.getLatitude(), a.getLongitude()), title, street,
					a.getAdminArea(), a.getLocality(), a.getSubLocality()));
		}
		return items;
	}

	/** 搜索条件：关键字、类型、城市和分页 */
	public static class Query {
		final String query;
		final String category;
		final String city;
		int pageSize = 20;
		int pageNum;

		public Query(String query, String category, String city) {
			this.query = query;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	/** 圆形搜索范围：中心点和半径（米） */
	public static class SearchBound {
		final LatLonPoint center;
		final int radius;
		final boolean isDistanceSort;

		public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
			this.center = center;
			this.radius = radiusInMeters;
			this.isDistanceSort = isDistanceSort;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}
}
