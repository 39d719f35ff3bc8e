/*
 * Plain stand-in for AMap's com.amap.api.maps.AMap (the AMap SDK is not served; a renderer). Keeps
 * the markers, circles, camera and listeners in memory and calls the listeners as the SDK does:
 * - moveCamera/animateCamera change the camera at once (no animation) and then, posted to the main
 *   looper, call OnCameraChangeListener.onCameraChange and onCameraChangeFinish;
 * - a tap on a marker's icon in the MapView calls OnMarkerClickListener.onMarkerClick; when it
 *   answers false the camera moves to the marker and its info window shows (the SDK's default);
 *   a tap on a shown info window calls OnInfoWindowClickListener, a tap elsewhere on the map calls
 *   OnMapClickListener with the point tapped;
 * - the my-location layer: while it is enabled and the MapView is resumed, the LocationSource is
 *   activated with a listener that keeps the fixes it is given (the first one centres the camera,
 *   as LOCATION_TYPE_LOCATE does); otherwise it is deactivated.
 * Nothing is drawn but the markers' icons and info windows (see MapView).
 */
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap implements Marker.Host {

	public static final int LOCATION_TYPE_LOCATE = 1;

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	final List<Marker> markers = new ArrayList<Marker>();
	private final List<Circle> circles = new ArrayList<Circle>();
	/** 初始视角：北京，缩放级别10 */
	CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnCameraChangeListener cameraChangeListener;

	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private boolean locationActive;
	boolean resumed;
	/** 定位图层最近收到的位置 */
	private Location myLocation;
	private boolean centredOnFix;

	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (location == null) {
				return;
			}
			myLocation = location;
			if (myLocationType == LOCATION_TYPE_LOCATE && !centredOnFix) {
				centredOnFix = true;
				moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
			}
		}
	};

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setLocationSource(LocationSource source) {
		if (locationActive && locationSource != null && source != locationSource) {
			locationActive = false;
			locationSource.deactivate();
		}
		locationSource = source;
		updateLocationLayer();
	}

	/** 显示定位图层并触发定位（true），或隐藏并停止（false） */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		updateLocationLayer();
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	void updateLocationLayer() {
		boolean shouldBeActive = myLocationEnabled && resumed && locationSource != null;
		if (shouldBeActive && !locationActive) {
			locationActive = true;
			centredOnFix = false;
			locationSource.activate(myLocationListener);
		} else if (!shouldBeActive && locationActive) {
			locationActive = false;
			if (locationSource != null) {
				locationSource.deactivate();
			}
		}
	}

	public void moveCamera(CameraUpdate update) {
		LatLng target = update.target != null ? update.target : camera.target;
		float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
		camera = new CameraPosition(target, zoom);
		view.requestLayout();
		final CameraPosition position = camera;
		final OnCameraChangeListener listener = cameraChangeListener;
		if (listener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onCameraChange(position);
					listener.onCameraChangeFinish(position);
				}
			});
		}
	}

	/** 同moveCamera，不做动画 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, this);
		markers.add(marker);
		view.addMarkerView(marker);
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options);
		circles.add(circle);
		return circle;
	}

	/** 清除地图上的所有标记和圆（定位图层保留） */
	public void clear() {
		for (Marker marker : new ArrayList<Marker>(markers)) {
			marker.remove();
		}
		circles.clear();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	@Override
	public void onMarkerChanged(Marker marker) {
		view.updateMarkerView(marker);
	}

	@Override
	public void onMarkerRemoved(Marker marker) {
		if (markers.remove(marker)) {
			view.removeMarkerView(marker);
		}
	}

	/** 点击了标记的图标 */
	void markerTapped(Marker marker) {
		boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
		if (!handled && markers.contains(marker)) {
			if (marker.getPosition() != null) {
				moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
			}
			marker.showInfoWindow();
		}
	}

	/** 点击了标记的信息窗口 */
	void infoWindowTapped(Marker marker) {
		if (infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	/** 点击了地图上没有标记的地方 */
	void mapTapped(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	public interface OnMarkerClickListener {
		/** 返回true表示已处理，false时地图移到标记处并显示信息窗口 */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	/** The code builds these but never sets one on the map, so the stand-in never calls them. */
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}
}
