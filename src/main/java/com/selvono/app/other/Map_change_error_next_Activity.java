/*
 * A map screen for picking a place: the user pans, and the camera-finish callback animates a
 * center pin and drives a reverse geocode of the screen center. The geocode result shows the
 * formatted address and starts a POI search of up to 30 items around the last center. The POI
 * search result is turned into JSON rows for an AddressAdapter in a pull-up list, with item-click
 * and load-more handlers attached. A PoiItem returned from the search screen moves the camera,
 * which starts the same cycle again. The camera starts at double extras from the intent, and the
 * map's own location layer is off.
 */
package com.selvono.app.other;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.selvono.R;
import com.selvono.adapter.AddressAdapter;
import com.selvono.view.MyPullUpListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Map_change_error_next_Activity extends BaseActivity implements OnClickListener,
OnCameraChangeListener,LocationSource,GeocodeSearch.OnGeocodeSearchListener, OnPoiSearchListener{
	LinearLayout footer;
	private LinearLayout locateButton;
	private TextView addressView;
	private ImageView pinImage;
	private TextView backButton;
	private TextView confirmView;
	RelativeLayout relativeLayout;

	private Animation pinAnimation;

	private MapView mapView;

	private List<Polyline> polylines = new ArrayList<Polyline>();

	private List<LatLng> latLngs = new ArrayList<LatLng>();
	private List<Marker> markers = new ArrayList<Marker>();

		// 地图相关
		AMap aMap;
		/**
		 * Set by activate and cleared by deactivate.
		 */
		LocationSource.OnLocationChangedListener locationChangedListener;
		LocationManagerProxy locationManager;
		NextMapLocationListener locationListener;
		AMapLocation lastLocation;

		Marker centerMarker;

		/**
		 * Created at field init with this activity.
		 */
		AMap.InfoWindowAdapter infoWindowAdapter = new NextMapInfoWindowAdapter(this);

		
		/**
		 *地址信息
		 */
		private GeocodeSearch geocodeSearch;

		// json数据
		public ArrayList<JSONObject> list1;
		public ArrayList<JSONObject> list2;
		public ArrayList<JSONObject> list3;
		View listContainer;
		private LatLng lastCenter;
		/**
		 * Set to a new, empty object each time a geocode is requested from onCameraChangeFinish.
		 */
		JSONObject addressObject;
		/**
		 * After a POI search holds the first result row, or stays null when there are none.
		 */
		JSONObject firstPoi;
		SharedPreferences preferences;
		
		/**
		 * The latest POI query; onPoiSearched drops results whose query does not equal it.
		 */
		private PoiSearch.Query poiQuery;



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

		/** 响应逆地理编码
		 */
		public void getAddress(final LatLonPoint latLonPoint) {
			/**
			 *latLonPoint：逆地理查询位置
			 *200f:查询半径
			 *GeocodeSearch.AMAP为使用高德经纬度
			 */
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f,
					GeocodeSearch.AMAP);//异步查询
			geocodeSearch.getFromLocationAsyn(query);
		}

		/**
		 * Matches request code 11, held in the requestCode field. Animating to the chosen PoiItem
		 * keeps the zoom, and the camera-finish callback then geocodes the new center.
		 */
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == this.requestCode && resultCode == SearchGaoDeMapActivity.RESULT_CODE_SEARCH) {
				PoiItem poiItem = (PoiItem)data.getExtras().get("data");
				Log.i("searchdd", poiItem.getLatLonPoint().toString());
				LatLng latLon = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
				aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLon));
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}

		/**
		 *跟随地图移动发生变化或结束时调用 
		 *onCameraChangeFinish会查询屏幕中心点的地址
		 */
		@Override
		public void onCameraChange(CameraPosition cameraPosition) {
			
			
		}

		@Override
		public void onCameraChangeFinish(CameraPosition cameraPosition) {
			lastCenter = cameraPosition.target;//代表了屏幕中心点对应的经纬度坐标
			LatLonPoint p = new LatLonPoint(lastCenter.latitude, lastCenter.longitude);
			Log.e("kkkk", p.toString());
			if(addressPending==true){
				addressPending = true;
				getAddress(p);
				addressObject = new JSONObject();
			}else{
				addressPending = true;
				try {
					addressView.setText(addressObject.getString("address"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			pinImage.startAnimation(pinAnimation);
		}

		public static int dp2px(Context context, float dpValue) {
			// Scales by the display density and truncates, e.g. 10 dp at density 2.0 gives 20 px.
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
		}
		/**
		 * description:获取view生成的bitmap
		 * 
		 * @param view
		 * @return bitmap
		 */
		public static Bitmap getViewBitmap(View view) {
			// Measures with no limits so an unattached view gets its natural size before its
			// drawing cache is built and returned.
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.buildDrawingCache();
			Bitmap bitmap = view.getDrawingCache();
			return bitmap;
		}

		@Override
		public void onClick(View v) {
			v.getId();
		}

		/**
		 * 初始化地图,设置监听,返回无参数,无返回值
		 * 
		 * @param savedInstanceState
		 */
		
		Context context;
		/**
		 * Request code that onActivityResult matches for results from the search screen.
		 */
		int requestCode = 11;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The title feature must be requested before setContentView adds content.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			super.onCreate(savedInstanceState);
			context = this;
			setContentView(R.layout.main_gaode_next_map);
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			getIntent().getStringExtra("titleTxt");
			// Loaded once; onCameraChangeFinish replays it on every camera stop.
			pinAnimation = AnimationUtils.loadAnimation(this, R.anim.map_pin);

			geocodeSearch = new GeocodeSearch(this);
			// Routes reverse-geocode results to onRegeocodeSearched.
			geocodeSearch.setOnGeocodeSearchListener(this);
			pinImage = (ImageView) findViewById(R.id.footer_pin);

			addressView = (TextView) findViewById(R.id.footer_name);
			listContainer = (View) findViewById(R.id.listcontainer);
			relativeLayout = (RelativeLayout) findViewById(R.id.map_popup_layout);

			footer = (LinearLayout) listContainer.findViewById(R.id.footer_container);
			backButton = (TextView) findViewById(R.id.nextchangebackButton);
			backButton.setOnClickListener(new NextMapSearchClickListener(this));
			// The footer is hidden, and the list container shows the POI rows.
			footer.setVisibility(View.GONE);

			mapView = (MapView) findViewById(R.id.map);
			locateButton = (LinearLayout) findViewById(R.id.footer_button);
			locateButton.setOnClickListener(new NextMapCloseClickListener(this));

			confirmView = (TextView) findViewById(R.id.nextchangeConfirmView);
			RelativeLayout confirmButton = (RelativeLayout) findViewById(R.id.nextchangeConfirmButton);
			confirmButton.setOnClickListener(new NextMapConfirmClickListener(this));

			// Must run before getMap is used.
			mapView.onCreate(savedInstanceState);// 此方法必须重写

			if (aMap == null) {
				aMap = mapView.getMap();
				locationListener = new NextMapLocationListener(this);
				UiSettings settings = aMap.getUiSettings();
				settings.setMyLocationButtonEnabled(false);
				// The location layer is off, and the activity is not set as the map's location
				// source here.
				aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

				aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 定位模式
				UiSettings uiSettings = aMap.getUiSettings();
				uiSettings.setTiltGesturesEnabled(false);
				uiSettings.setScaleControlsEnabled(true);
				uiSettings.setZoomControlsEnabled(false);
				uiSettings.setRotateGesturesEnabled(false);
				aMap.setOnMarkerClickListener(new NextMapMarkerClickListener(this));
				aMap.setOnMapClickListener(new NextMapClickListener(this));
				aMap.setOnInfoWindowClickListener(new NextMapInfoWindowClickListener(this));
				// Connects camera moves to onCameraChangeFinish, which starts the geocode and POI
				// chain.
				aMap.setOnCameraChangeListener(this);

				// 获取经纬度
				String Strlatitude = preferences.getString("latitude", "");
				String Strlongitude = preferences.getString("longitude", "");
				String Straddress = preferences.getString("address", "");

				Intent intent = getIntent();
				// A missing extra gives 0, so with no coordinates the camera animates to 0,0.
				Double latitude = intent.getDoubleExtra("latitude", 0);
				Double longitude = intent.getDoubleExtra("longitude", 0);
				
				callback = intent.getStringExtra("sCallback");
				LatLng latLng = new LatLng(latitude, longitude);
				aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));

			}
		}

		/**
		 * 销毁地图,返回无参数,无返回值
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			mapView.onDestroy();
			aMap = null;
		}

		/**
		 * 暂停地图,停止定位,返回无参数,无返回值
		 */
		@Override
		protected void onPause() {
			super.onPause();
			mapView.onPause();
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
		
		
		
		
		String callback;
		
		// POI搜索
		
		private int pageNum = 0;
		private PoiResult poiResult; // poi返回的结果
		private List<PoiItem> poiItems;// poi数据
		AddressAdapter adapter;

		/**
		 * Starts true, so the first camera stop requests a geocode.
		 */
		boolean addressPending = true;
		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			if(rCode == 1000){
				if(result != null){
					String address = result.getRegeocodeAddress().getFormatAddress();
					String city = result.getRegeocodeAddress().getCity();
					addressView.setText(address);
					Log.e("kkkk", address+"==="+city);
					//重置页码
					pageNum = 0;
					//搜索poi的关键字
					String key = "\u5730\u540d\u5730\u5740\u4fe1\u606f|\u9910\u996e\u670d\u52a1|\u8d2d\u7269\u670d\u52a1|\u751f\u6d3b\u670d\u52a1|\u4f4f\u5bbf\u670d\u52a1|\u98ce\u666f\u540d\u80dc|\u5546\u52a1\u4f4f\u5b85|\u653f\u5e9c\u673a\u6784\u53ca\u793e\u4f1a\u56e2\u4f53|\u4ea4\u901a\u8bbe\u65bd\u670d\u52a1|\u91d1\u878d\u4fdd\u9669\u670d\u52a1|\u516c\u53f8\u4f01\u4e1a|\u9053\u8def\u9644\u5c5e\u8bbe\u65bd|\u5730\u540d\u5730\u5740\u4fe1\u606f|\u516c\u5171\u8bbe\u65bd";//poi查询关键字
					//搜索poi的结果
					poiQuery = new PoiSearch.Query("", key,city);
					//设置每页最多返回多少条poiitem
					poiQuery.setPageSize(30);
					//设置查第一页
					poiQuery.setPageNum(pageNum);
					
					// The search runs only once a camera stop has set the center, within 10000 m
					// of it.
					if(lastCenter != null){
						PoiSearch poiSearch = new PoiSearch(this, poiQuery);
						poiSearch.setOnPoiSearchListener(this);
						poiSearch.setBound(new SearchBound(new LatLonPoint(lastCenter.latitude, lastCenter.longitude), 10000,true));//设置搜索区域为以地图中心点为圆心，10000米范围
						poiSearch.searchPOIAsyn();//开始搜索
					}
				}else{
					Toast.makeText(context, context.getResources().getString(R.string.noData), 0).show();
				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.searchFailure), 0).show();
			}
		}

		@Override
		public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
			
		}

		/**
		 * POI信息查询回调方法
		 */
		@Override
		public void onPoiItemSearched(PoiItem item, int rCode) {
			
		}

		/**
		 * POI查询结果回调方法
		 */
		@Override
		public void onPoiSearched(PoiResult result, int rCode) {
			if (rCode == 1000) {
				Log.e("ssss", result.getPois().toString());
				if (result != null && result.getQuery() != null) {
							
							// Equality with the current query drops results from searches that a
							// later camera stop replaced.
							if (result.getQuery().equals(poiQuery)) {// 是否是同一条
								poiResult = result;
								//清空以前的搜索结果
								if (poiItems != null) {
									// Empties the previous result's list before the field is
									// pointed at the new one.
									poiItems.clear();
								}
								//获取poi数据,里面重要数据:title、provinceName、adName、businessArea、abstract、Adcode、latlonpoint
								poiItems = poiResult.getPois();
								//把poi结果显示在列表中
								ArrayList<JSONObject> NearbyAddressInfo_list = new ArrayList<JSONObject>();
								for (int i = 0; i < poiItems.size(); i++) {
									JSONObject addressInfo = new JSONObject();
									try {
										addressInfo.put("title", poiItems.get(i).getTitle());
										// Joins province, city, district, business area and
										// snippet with no separators.
										addressInfo.put("address", poiItems.get(i).getProvinceName()+poiItems.get(i).getCityName()+poiItems.get(i).getAdName()+poiItems.get(i).getBusinessArea()+poiItems.get(i).getSnippet());
										addressInfo.put("poiItems_pl", poiItems.get(i).getLatLonPoint());
										addressInfo.put("province", poiItems.get(i).getProvinceName());
										addressInfo.put("city", poiItems.get(i).getCityName());
										addressInfo.put("district", poiItems.get(i).getAdName());
										addressInfo.put("adcode",poiItems.get(i).getAdCode());
										addressInfo.put("cityCode", poiItems.get(i).getCityCode());
										// Splits the point's string form at the comma, e.g.
										// "22.5,113.9" gives latitude "22.5" and longitude
										// "113.9".
										String[] plStrings = (poiItems.get(i).getLatLonPoint()+"").split(",");
										addressInfo.put("latitude", plStrings[0]);
										addressInfo.put("longitude", plStrings[1]);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
									NearbyAddressInfo_list.add(addressInfo);
									// Set on each pass, but it always holds the first row.
									firstPoi = NearbyAddressInfo_list.get(0);
								}
								MyPullUpListView list = (MyPullUpListView) listContainer.findViewById(R.id.listView2);
								// A new adapter is made per result, and item clicks receive the
								// same row list.
								adapter = new AddressAdapter(NearbyAddressInfo_list, context);
								list.setAdapter(adapter);
								list.setOnItemClickListener(new NextMapListItemClickListener(this, NearbyAddressInfo_list));
								/** 设置查询更多的回调接口 */
								list.setMyPullUpListViewCallBack(new NextMapHelper(this));
							}
				}
			}
		
		}
		
}
