/*
 * Map screen that shows the device's position. The activity is the map's LocationSource, so the
 * map calls activate to start network location and deactivate to stop it, and MapLocationListener
 * draws each fix and stores it in mAMapLocation. Lifecycle calls are forwarded to the MapView, and
 * onPause also deactivates, so location stops while the screen is hidden.
 */
package com.selvono.access.gaodemap.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.selvono.R;
import com.selvono.app.other.BaseActivity;

/**
 * <p>
 * 显示当前定位位置的高德地图页面.
 * </p>
 * 
 */
public class GaodeMapActivity extends BaseActivity implements View.OnClickListener,  LocationSource {
	private MapView mMapView;
	private Context mContext ;
	AMap mAMap;
	Marker mMarker ;
	LocationManagerProxy mLocationManager;
	/**
	 * Set by the map in activate and cleared in deactivate; MapLocationListener ignores fixes
	 * while it is null.
	 */
	LocationSource.OnLocationChangedListener mLocationChangedListener;
	MapLocationListener mLocationListener ;
	/**
	 * Last fix received, read by the locate-me button; it stays null until the first fix arrives.
	 */
	AMapLocation mAMapLocation ;
	
	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
		mLocationChangedListener = onLocationChangedListener;
		// Updates start only when no manager is held; deactivate resets it to null, so a later
		// activate builds a new one.
		if (mLocationManager == null) {
			mLocationManager = LocationManagerProxy.getInstance(this);
			mLocationManager .requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 2000, 10, mLocationListener);
		}
	}
	
	@Override
	public void deactivate() {
		mLocationChangedListener = null;
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(mLocationListener);
			mLocationManager.destory();
		}
		mLocationManager = null;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks before the map exists or before any fix has arrived do nothing.
		if(v.getId() == R.id.goto_my_location && mAMap!=null && mAMapLocation!=null){
			mAMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude())));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_gaode_map);
		findViewById(R.id.goto_my_location).setOnClickListener(this);
		
		String titletxt = getIntent().getStringExtra("titleTxt");
		// An empty or missing titleTxt extra falls back to the map_location_title string.
		String title = TextUtils.isEmpty(titletxt) ? getResources().getString(R.string.map_location_title) : titletxt;
		initHeaderBack(R.id.panel_header_back,
				title);
		mMapView = (MapView) findViewById(R.id.map);
		mMapView.onCreate(savedInstanceState);
		if (mAMap == null) {
			mAMap = mMapView.getMap();
			// The listener is created before the activity becomes the location source, so it
			// already exists when activate hands it to the manager.
			mLocationListener = new MapLocationListener(this) ;
			mAMap.setLocationSource(this);// 设置定位监听
			mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
			mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
			mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
			UiSettings uiSettings = mAMap.getUiSettings();
			uiSettings.setTiltGesturesEnabled(false);
			uiSettings.setScaleControlsEnabled(true);
			uiSettings.setZoomControlsEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
        mAMap = null ;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		deactivate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
}
