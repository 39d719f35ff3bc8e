/*
 * Plain stand-in for AMap's com.amap.api.maps.model.Marker (the AMap SDK is not served): a marker
 * kept in the map's memory, with its info-window state and the object the code attaches. The map
 * view (com.amap.api.maps.MapView) shows it as its icon and, while its info window is shown, its
 * title and snippet. Host is how the map that made it learns of changes.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class Marker {

	/** The map that made the marker (AMap). */
	public interface Host {
		void onMarkerChanged(Marker marker);

		void onMarkerRemoved(Marker marker);
	}

	private final Host host;
	private final MarkerOptions options;
	private Object object;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options, Host host) {
		this.options = options;
		this.host = host;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	/** 图标，没有时为null */
	public Bitmap getIconBitmap() {
		return options.icon == null ? null : options.icon.bitmap;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	/** 显示信息窗口（没有标题和内容时无窗口可显示） */
	public void showInfoWindow() {
		if (options.title == null && options.snippet == null) {
			return;
		}
		infoWindowShown = true;
		host.onMarkerChanged(this);
	}

	public void hideInfoWindow() {
		if (infoWindowShown) {
			infoWindowShown = false;
			host.onMarkerChanged(this);
		}
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	/** 从地图上移除 */
	public void remove() {
		infoWindowShown = false;
		host.onMarkerRemoved(this);
	}
}
