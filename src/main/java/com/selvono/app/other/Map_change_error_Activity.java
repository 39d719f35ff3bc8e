/*
 * A portrait, title-less map screen that centers on coordinates passed in its intent. It then adds
 * a marker and a 600 m circle at a location saved in the default shared preferences, when one is
 * stored there. The activity is its own LocationSource: the map SDK calls activate, which builds a
 * network location manager that reports to a MapChangeLocationListener, and onPause calls
 * deactivate to stop and discard it. Every activity lifecycle callback is forwarded to the
 * MapView. A result from a child screen is relayed to the caller, and the screen then closes.
 */
package com.selvono.app.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.selvono.R;

public class Map_change_error_Activity extends BaseActivity implements OnClickListener,
		LocationSource {
	/**
	 * Scales by the display density and truncates, e.g. 10 dp at density 2.0 gives 20 px and 10.5
	 * px gives 10.
	 */
	public static int dp2px(Context context, float dpValue) {  
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());  
	}
	/** description:获取view生成的bitmap   
	* @param view
	* @return bitmap  
	*/ 
	public static Bitmap  getViewBitmap(View view){  
		// A view that was never attached has no size, so it is measured with no limits on either
		// axis, to its natural size, and laid out at the origin before its drawing cache is built
		// and returned as the bitmap.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));     
	    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());  
	    view.buildDrawingCache();  
	    Bitmap bitmap = view.getDrawingCache();  
	    return bitmap;  
	}
	private MapView mapView;
	private RelativeLayout bottomBar;
	private LinearLayout titleBar;
	LinearLayout bottomContainer;
	private LinearLayout mapButton;
	View bottomView;
	RelativeLayout relativeLayout;
	LatLng targetLatLng;
	Marker centerMarker;

	/**
	 * Built in onCreate from the intent coordinates; it is the first point the camera moves to.
	 */
	private LatLng centerLatLng;

	private List<Polyline> polylines = new ArrayList<Polyline>();

	private List<LatLng> latLngs = new ArrayList<LatLng>();

	// 地图相关
	AMap aMap;
	/**
	 * Set by activate and cleared by deactivate.
	 */
	LocationSource.OnLocationChangedListener locationChangedListener;
	LocationManagerProxy locationManager;
	MapChangeLocationListener locationListener;
	/**
	 * onClick does nothing while this is null.
	 */
	AMapLocation lastLocation;
	List<Marker> markers = new ArrayList<Marker>();
	AMap.InfoWindowAdapter infoWindowAdapter = new HideInfoWindowAdapter(this);
	// 默认坐标原点
	Double latitude = 22.54043449;
	Double longitude = 113.93445611;
	// json数据
	public ArrayList<JSONObject> list1;
	public ArrayList<JSONObject> list2;
	public ArrayList<JSONObject> list3;
	SharedPreferences preferences;
	String address;
	String title;
	String callback;


	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		this.locationChangedListener = onLocationChangedListener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			/*
			 * 参数依次为定位provider、时间间隔（毫秒）、距离间隔（米）、定位监听者
			 */
			locationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 2000, 10,
					locationListener);
		}
	}

	@Override
	public void deactivate() {
		locationChangedListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager.destory();
		}
		locationManager = null;
	}

	/** 停止定位，不清空定位管理器 */
	void stopLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager.destory();
		}
	}

	/** 在指定位置添加标记：列表第一项的number为1时用默认图标，否则用显示数字的图标 */
	void addNumberMarker(LatLng latLng, ArrayList list) {
		JSONObject object = (JSONObject) list.get(0);
		String number;
		try {
			number = object.optString("number");
		} catch (Exception e) {
			e.printStackTrace();
			number = null;
		}
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latLng);
		if (Integer.parseInt(number) == 1) {
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
					2130837733)));
		} else {
			TextView numberView = (TextView) View.inflate(context, 2130903185, null).findViewById(2131427981);
			numberView.setText(number);
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(numberView)));
		}
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
		Marker marker = aMap.addMarker(markerOptions);
		marker.setObject(list);
		marker.hideInfoWindow();
		markers.add(marker);
	}

	/** description:将返回的回调方法和参数作为结果返回并关闭页面   
	 */ 
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode==1002 && resultCode ==201) {
			Bundle b = data.getExtras();
			String callFun = b.getString("callFun");
			String param = b.getString("param");
			Intent intent = new Intent();
			intent.putExtra("callFun", callFun);
			intent.putExtra("param", param);
			((Activity) context).setResult(200, intent);
			((Activity) context).finish();
		}
	};
	/**
	 * Set to this in onCreate; the result and finish calls cast it back to Activity.
	 */
	Context context;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131427464:
			if ( null != aMap && lastLocation!=null) {
				aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));
			}
			break;
		}

	}

	/**
	 * 初始化地图,设置监听,返回无参数,无返回值
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView adds content, so it comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.main_gaode_map);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		findViewById(2131427464).setOnClickListener(this);
		if (getIntent().hasExtra("titleTxt")) {
			getIntent().getStringExtra("titleTxt");
		}

		if (getIntent().hasExtra("sCallback")) {
			callback = getIntent().getStringExtra("sCallback");
		}

		titleBar = (LinearLayout) findViewById(R.id.app_map_title_bar);
		bottomView = (View) findViewById(R.id.map_bottom_layout);
		bottomContainer = (LinearLayout) bottomView.findViewById(R.id.footer_container);
		relativeLayout = (RelativeLayout) findViewById(R.id.map_popup_layout);

		mapView = (MapView) findViewById(R.id.map);
		mapButton = (LinearLayout) findViewById(R.id.footer_button);
		mapButton.setOnClickListener(new CloseClickListener(this));

		bottomBar = (RelativeLayout) findViewById(R.id.app_map_bottom_bar);
		bottomBar.setOnClickListener(new ConfirmResultClickListener(this));

		Intent intent = getIntent();
		try {

			// A missing extra leaves the default coordinates, and empty strings give 0,0. With lat
			// "1" and an unparseable lon, latitude becomes 1 and longitude keeps its default,
			// because the second parse throws.
			String lat = intent.getStringExtra("latitude");
			String lon = intent.getStringExtra("longitude");
			if (lat.equals("") || lon.equals("")) {
				latitude = 0.0;
				longitude =  0.0;
			}else{
				latitude = Double.parseDouble(lat);
				longitude = Double.parseDouble(lon);
			}
			
			address = intent.getStringExtra("address");
			title = intent.getStringExtra("title");

		} catch (Exception e) {
			e.printStackTrace();
		}
		centerLatLng = new LatLng(latitude, longitude);
		// In preview mode both bars are hidden and the bottom view is pinned to the parent bottom
		// with a height of 50 pixels; -1 is RelativeLayout's true value.
		Boolean showMap = intent.getBooleanExtra("showMap", false);
		if(showMap){
			bottomBar.setVisibility(View.GONE);
			titleBar.setVisibility(View.GONE);
			RelativeLayout.LayoutParams previewparms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 50);
			previewparms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			bottomView.setLayoutParams(previewparms);
		}else {
			bottomBar.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.VISIBLE);
		}
		
		
		// The MapView must receive onCreate before getMap is used.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			// Created before setLocationSource because activate passes it to
			// requestLocationUpdates once the location layer is turned on.
			locationListener = new MapChangeLocationListener(this);
			aMap.setLocationSource(this);// 设置定位监听
			UiSettings settings = aMap.getUiSettings();
			settings.setMyLocationButtonEnabled(false);
			aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

			 aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 定位模式
			 // Start at the intent center at zoom 14; a saved location below overrides this.
			 aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, 14));
			UiSettings uiSettings = aMap.getUiSettings();
			uiSettings.setTiltGesturesEnabled(false);
			uiSettings.setScaleControlsEnabled(true);	
			uiSettings.setZoomControlsEnabled(false);
			uiSettings.setRotateGesturesEnabled(false);
			aMap.setOnMarkerClickListener(new MarkerClickListener2(this));
			aMap.setOnMapClickListener(new MapClickHideListener(this));
			aMap.setOnInfoWindowClickListener(new InfoWindowClickListener2(this));

			// 获取经纬度
			String latitude = preferences.getString("latitude", "");
			String longitude = preferences.getString("longitude", "");
			String address = preferences.getString("address", "");
 
			// Both saved strings must be non-empty and numeric, otherwise parseDouble throws. The
			// map is cleared, the camera moves to zoom 15 and the marker shows the saved address
			// as its snippet.
			if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
				LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

				String title = this.getResources().getString(R.string.location);
				MarkerOptions makerOptions = new MarkerOptions();
				makerOptions.position(latLng);
				makerOptions.title(title);
				makerOptions.snippet(address);
				makerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
		                R.drawable.autonavi_marker)));//个人坐标点
				aMap.clear();
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
				centerMarker = aMap.addMarker(makerOptions);
				CircleOptions circleOptions = new CircleOptions();
				circleOptions.center(latLng);
				circleOptions.radius(600);
				circleOptions.strokeColor(Color.GREEN);
				circleOptions.fillColor(Color.BLUE);
				circleOptions.strokeWidth(1);
				Circle circle = aMap.addCircle(circleOptions);
				// This replaces the blue fill set in the options with blue at alpha 15 out of 255.
				circle.setFillColor(Color.argb(15, 0, 0, 180));
			}

		}
	}

	/**
	 * 销毁地图,返回无参数,无返回值
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Nulled so that a later onCreate on this instance fetches the map again.
		aMap = null;
	}

	/**
	 * 暂停地图,停止定位,返回无参数,无返回值
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Location updates stop, and the manager is discarded, whenever the screen leaves the
		// foreground.
		deactivate();
	}

	/**
	 * 地图重绘
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 保存
	 * 
	 * @param outState
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
}
