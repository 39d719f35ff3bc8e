/*
 * Plain stand-in for AMap's com.amap.api.maps.MapView (the AMap SDK is not served; a renderer).
 * A plain FrameLayout that draws no map: it holds the AMap (see there) and shows each marker as
 * its icon, placed at its point by a Web Mercator projection around the camera, with a text info
 * window (title and snippet) while that is shown. Taps on an icon, an info window or elsewhere go
 * to the AMap's listeners. onSaveInstanceState/onCreate keep the camera across recreation.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.HashMap;
import java.util.Map;

public class MapView extends FrameLayout {

	private final AMap map;
	/** 标记 -> {图标, 信息窗口} */
	private final Map<Marker, View[]> markerViews = new HashMap<Marker, View[]>();
	private float downX = Float.NaN, downY = Float.NaN;
	private float tapX = Float.NaN, tapY = Float.NaN;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new AMap(this);
		setClickable(true);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey("amap_camera_lat")) {
			map.camera = new CameraPosition(new LatLng(savedInstanceState.getDouble("amap_camera_lat"),
					savedInstanceState.getDouble("amap_camera_lng")),
					savedInstanceState.getFloat("amap_camera_zoom"));
		}
	}

	public void onResume() {
		map.resumed = true;
		map.updateLocationLayer();
	}

	public void onPause() {
		map.resumed = false;
		map.updateLocationLayer();
	}

	public void onDestroy() {
		map.resumed = false;
		map.updateLocationLayer();
		map.clear();
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putDouble("amap_camera_lat", map.camera.target.latitude);
		outState.putDouble("amap_camera_lng", map.camera.target.longitude);
		outState.putFloat("amap_camera_zoom", map.camera.zoom);
	}

	void addMarkerView(final Marker marker) {
		ImageView icon = new ImageView(getContext());
		icon.setImageBitmap(marker.getIconBitmap());
		icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.markerTapped(marker);
			}
		});
		TextView info = new TextView(getContext());
		info.setBackgroundColor(Color.WHITE);
		info.setTextColor(Color.BLACK);
		info.setVisibility(View.GONE);
		info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.infoWindowTapped(marker);
			}
		});
		addView(icon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(info, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		markerViews.put(marker, new View[] { icon, info });
		updateMarkerView(marker);
	}

	void updateMarkerView(Marker marker) {
		View[] views = markerViews.get(marker);
		if (views == null) {
			return;
		}
		TextView info = (TextView) views[1];
		if (marker.isInfoWindowShown()) {
			String title = marker.getTitle() == null ? "" : marker.getTitle();
			String snippet = marker.getSnippet() == null ? "" : marker.getSnippet();
			info.setText(snippet.length() == 0 ? title : title.length() == 0 ? snippet : title + "\n" + snippet);
			info.setVisibility(View.VISIBLE);
		} else {
			info.setVisibility(View.GONE);
		}
		requestLayout();
	}

	void removeMarkerView(Marker marker) {
		View[] views = markerViews.remove(marker);
		if (views != null) {
			removeView(views[0]);
			removeView(views[1]);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (Map.Entry<Marker, View[]> e : markerViews.entrySet()) {
			LatLng p = e.getKey().getPosition();
			View icon = e.getValue()[0];
			View info = e.getValue()[1];
			if (p == null) {
				icon.layout(0, 0, 0, 0);
				info.layout(0, 0, 0, 0);
				continue;
			}
			int x = (int) screenX(p.longitude);
			int y = (int) screenY(p.latitude);
			// 图标底边中点对准标记的位置，信息窗口在图标上方
			int iw = icon.getMeasuredWidth(), ih = icon.getMeasuredHeight();
			icon.layout(x - iw / 2, y - ih, x - iw / 2 + iw, y);
			int fw = info.getMeasuredWidth(), fh = info.getMeasuredHeight();
			info.layout(x - fw / 2, y - ih - fh, x - fw / 2 + fw, y - ih);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				tapX = event.getX();
				tapY = event.getY();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/** 点击地图：有触点时取触点的经纬度，否则取屏幕中心 */
	@Override
	public boolean performClick() {
		boolean result = super.performClick();
		LatLng point = map.camera.target;
		if (!Float.isNaN(tapX) && getWidth() > 0 && getHeight() > 0) {
			point = fromScreen(tapX, tapY);
		}
		tapX = Float.NaN;
		tapY = Float.NaN;
		map.mapTapped(point);
		return result;
	}

	// Web Mercator: 世界宽度 = 256dp * 2^zoom
	private double worldSize() {
		return 256.0 * getResources().getDisplayMetrics().density * Math.pow(2, map.camera.zoom);
	}

	private static double mercX(double lng) {
		return (lng + 180.0) / 360.0;
	}

	private static double mercY(double lat) {
		double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	private double screenX(double lng) {
		return getWidth() / 2.0 + (mercX(lng) - mercX(map.camera.target.longitude)) * worldSize();
	}

	private double screenY(double lat) {
		return getHeight() / 2.0 + (mercY(lat) - mercY(map.camera.target.latitude)) * worldSize();
	}

	private LatLng fromScreen(float x, float y) {
		double mx = mercX(map.camera.target.longitude) + (x - getWidth() / 2.0) / worldSize();
		double my = mercY(map.camera.target.latitude) + (y - getHeight() / 2.0) / worldSize();
		double lng = mx * 360.0 - 180.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		return new LatLng(lat, lng);
	}
}
