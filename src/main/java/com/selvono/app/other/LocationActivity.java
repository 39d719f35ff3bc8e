/*
 * Runs a staff sign-in screen: onCreate requests network-only location updates for
 * locationListener, shows today's date, and sets up a map with every gesture disabled, so only
 * code can move it. The string fields longitude, latitude, address, province, city, customerId and
 * picFileId are shared state. getcustomerId sends the coordinates to the server, uppicture uploads
 * a photo, and staff_signs posts all these fields as JSON. Each network reply goes to a callback
 * object that is given this activity. A nearby POI search shows the title of its first result.
 * Location updates are stopped in onDestroy before the map is destroyed.
 */
package com.selvono.app.other;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.selvono.R;
import com.selvono.adapter.AddressListAdapter;
import com.selvono.net.OkHttpManager;
import com.selvono.net.OkHttpManager.REQUEST_TYPE;
import com.selvono.net.OkHttpManager.UPLOAD_TYPE;
import com.selvono.net.library.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends BaseActivity implements LocationSource,
		OnPoiSearchListener {

	private MapView mapView;
	AMap aMap;
	LocationManagerProxy locationManager;
	public ArrayList<JSONObject> list1;

	Context context;
	SharedPreferences preferences;
	TextView locationTextView, poiTitleView, dateView, pictureHintView,
			photoView, submitView;
	RelativeLayout topLayout, addressLayout, bottomLayout;
	ListView poiListView;
	/**
	 * Page index for the POI query; each searchNearbyPoi resets it to 0.
	 */
	int pageNum = 0;
	LinearLayout pickerLayout, listContainer, emptyLayout;
	private PopupWindow popupWindow = null;
	/**
	 * Replaced by each call to searchNearbyPoi.
	 */
	Query poiQuery;
	AddressListAdapter adapter;
	// 请求码
	int requestCode = 1;

	/**
	 * 在地图上标记位置并移动视角
	 */
	void addLocationMarker(LatLng latLng) {
		// The camera moves to the point at zoom 15 before the marker is added; each call adds one
		// more marker and removes none.
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latLng);
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
				.decodeResource(getResources(), 2130838135)));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0F));
		aMap.addMarker(markerOptions);
	}

	/**
	 * 搜索定位点周边10公里内的兴趣点
	 */
	void searchNearbyPoi(String cityCode, AMapLocation location) {
		// Every search restarts at the first page of 10 results, with an empty keyword, a category
		// filter and the given city code.
		pageNum = 0;
		poiQuery = new Query("",
				"\u5730\u540d\u5730\u5740\u4fe1\u606f|\u9910\u996e\u670d\u52a1|\u8d2d\u7269\u670d\u52a1|\u751f\u6d3b\u670d\u52a1|\u4f4f\u5bbf\u670d\u52a1|\u98ce\u666f\u540d\u80dc|\u5546\u52a1\u4f4f\u5b85|\u653f\u5e9c\u673a\u6784\u53ca\u793e\u4f1a\u56e2\u4f53|\u4ea4\u901a\u8bbe\u65bd\u670d\u52a1|\u91d1\u878d\u4fdd\u9669\u670d\u52a1|\u516c\u53f8\u4f01\u4e1a|\u9053\u8def\u9644\u5c5e\u8bbe\u65bd|\u5730\u540d\u5730\u5740\u4fe1\u606f|\u516c\u5171\u8bbe\u65bd",
				cityCode);
		poiQuery.setPageSize(10);
		poiQuery.setPageNum(pageNum);
		// With a null location no search is sent, although poiQuery has already been replaced.
		if (location != null) {
			PoiSearch poiSearch = new PoiSearch(this, poiQuery);
			poiSearch.setOnPoiSearchListener(this);
			// Limits results to a 10000 m radius around the fix; the third argument asks for the
			// results to be sorted by distance.
			poiSearch.setBound(new SearchBound(new LatLonPoint(location
					.getLatitude(), location.getLongitude()), 10000, true));
			// Runs asynchronously; the result arrives in onPoiSearched.
			poiSearch.searchPOIAsyn();
		}
	}

	/**
	 * 停止定位
	 */
	void stopLocation() {
		// Updates are removed before the manager is destroyed, and the field is set to null, so a
		// second call does nothing.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager.destory();
		}
		locationManager = null;
	}

	/**
	 * 获取附近客户并设置列表点击
	 */
	void loadCustomers() {
		// Starts the customer request, then attaches the list's item click handler.
		getcustomerId();
		poiListView.setOnItemClickListener(new ItemSelectListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only result code 1 for request code 1. It deletes the photo taken, shows the
		// picture hint again, and clears picFileId, so the next sign-in posts an empty picture id.
		if (requestCode == this.requestCode && resultCode == 1) {
			Bundle bundle = data.getExtras();
			bundle.getString("back");
			// 删除已拍摄的照片
			photoFile.delete();
			photoView.setVisibility(View.GONE);
			pictureHintView.setVisibility(View.VISIBLE);
			picFileId = "";
			picturePath = "";
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locaction_activity);
		context = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		mapView = (MapView) findViewById(R.id.locationactivity_map);
		locationTextView = (TextView) findViewById(R.id.locationactivity_showpositiontv);
		poiTitleView = (TextView) findViewById(R.id.locationactivity_showaddress);
		dateView = (TextView) findViewById(R.id.locationactivity_date);
		pictureHintView = (TextView) findViewById(R.id.locationactivity_picture_tv);
		photoView = (TextView) findViewById(R.id.locationactivity_picture_view);
		pickerLayout = (LinearLayout) findViewById(R.id.locationactivity_picture_llayout);
		topLayout = (RelativeLayout) findViewById(R.id.layout_top);
		addressLayout = (RelativeLayout) findViewById(R.id.layout_address);
		bottomLayout = (RelativeLayout) findViewById(R.id.locationactivity_picture_rlayout);
		submitView = (TextView) findViewById(R.id.locationactivity_submit_btn);
		poiListView = (ListView) findViewById(R.id.listview_poi_address);
		listContainer = (LinearLayout) findViewById(R.id.layout_list_container);
		emptyLayout = (LinearLayout) findViewById(R.id.layout_list_empty);
		// The address panel starts out not clickable.
		addressLayout.setClickable(false);

		// 标题栏
		initHeaderWithRight(R.id.includeview_header_locationactivity,
				context.getResources().getString(R.string.save), context
						.getResources().getString(R.string.sign_log),
				new SignViewCallback(this));

		addressLayout.setOnClickListener(new PanelHideClickListener(this));

		// 提交
		pickerLayout.setOnClickListener(new SubmitClickListener(this));
		// 选择图片
		pictureHintView.setOnClickListener(new PictureClickListener(this));
		// 设置显示图片
		photoView.setOnClickListener(new PictureOpenClickListener(this));
		// 打开显示选择地址
		submitView.setOnClickListener(new PanelShowClickListener(this));
		// 获取系统时间，设置显示
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1. For March 5 this gives month 3 and day 5,
		// which are padded to "03" and "05".
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		String monthStr = month < 10 ? "0" + month : month + "";
		String dayStr = day < 10 ? "0" + day : day + "";
		dateView.setText(year + "-" + monthStr + "-" + dayStr);

		// 显示地图并且设置设置参数
		mapView.onCreate(savedInstanceState);
		// Configures the map once per activity instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			// Registers this class as the location source. Its activate and deactivate methods are
			// empty, and the map's own location layer is disabled.
			aMap.setLocationSource(this);
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
			aMap.setMyLocationEnabled(false);
			aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
			try {
				// Hides the MapView's second child when it is an ImageView or ZoomControls; any
				// exception is only printed, so a different child layout does not stop onCreate.
				View view = mapView.getChildAt(1);
				if (view != null
						&& (view instanceof ImageView || view instanceof ZoomControls)) {
					view.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			UiSettings uiSettings = aMap.getUiSettings();
			uiSettings.setTiltGesturesEnabled(false);// 关闭地图倾斜手势
			uiSettings.setScaleControlsEnabled(false);// 关闭比例尺控件
			uiSettings.setZoomControlsEnabled(false);// 关闭放大缩小按钮
			uiSettings.setRotateGesturesEnabled(false);// 关闭地图旋转手势
			uiSettings.setZoomGesturesEnabled(false);// 关闭缩放手势
			// With every gesture off, the map can move only through code such as
			// addLocationMarker.
			uiSettings.setScrollGesturesEnabled(false);// 关闭拖动手势

		}
		// 定位并显示地图
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.setGpsEnable(false);// false表示纯网络定位
		// 参数依次为定位provider、时间间隔(毫秒)、距离间隔(米)、定位监听者
		locationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork,
				2000, 10, locationListener);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Location updates stop before the map is destroyed.
		stopLocation();
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void activate(OnLocationChangedListener listener) {

	}

	@Override
	public void deactivate() {
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int rCode) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// An empty or missing result leaves the title view with its previous text.
		if (result == null || result.getPois() == null
				|| result.getPois().isEmpty()) {
			return;
		}
		ArrayList<PoiItem> arrayList = result.getPois();
		// Takes the first item only; with the distance-sorted bound set in searchNearbyPoi, this
		// is the nearest POI.
		PoiItem poiItem = arrayList.get(0);
		String title = poiItem.getTitle();
		poiTitleView.setText(title);
	}

	/**
	 * 标记签到，上传服务器
	 */
	public void staff_signs() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Uses the field values at the moment of the call, so they are still empty strings if
			// no location has been stored yet. A JSONException is only printed, and the request is
			// sent anyway.
			jsonObject.put("address", address);
			jsonObject.put("country", "中国");
			jsonObject.put("province", province);
			jsonObject.put("city", city);
			jsonObject.put("longitude", longitude);
			jsonObject.put("latitude", latitude);
			jsonObject.put("customerId", customerId);
			jsonObject.put("picFileId", picFileId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Map<String, String> headers = new HashMap<String, String>();
		// Sends a JSON content type and the stored login session as the Cookie header.
		headers.put("content-Type", "application/json");
		headers.put("Cookie", OkHttpUtils.getInstance().xWebLoginSession); // 设置登录的cookie
		// Posts the JSON text with a progress dialog; the reply goes to SignRecordCallback.
		OkHttpManager.request(context, REQUEST_TYPE.postString)
				.setUrl("https://server.example/xweb/v1/staff_signs").setBody(jsonObject.toString())
				.setParams(headers).setShowDialog(true)
				.execute(new SignRecordCallback(this));
	}

	/**
	 * Declared as Object and reset to "" at the start of each getcustomerId call.
	 */
	Object customerId = "";

	public void getcustomerId() {
		// 先清空上一次的客户ID
		customerId = "";
		// The coordinates are appended as strings; if none has been stored yet, the query becomes
		// "longitude=&latitude=".
		String url = "https://server.example/xweb/v1/customers/locate?longitude="
				+ longitude + "&latitude=" + latitude;
		OkHttpManager.request(activityContext, REQUEST_TYPE.get).setUrl(url).setShowDialog(true)
				.execute(new PoiListCallback(this));
	}

	/**
	 * Empty until an upload sets it; onActivityResult resets it.
	 */
	String picFileId = "";

	/**
	 * 上传照片
	 * 
	 * @param filePath
	 * @param url
	 */
	public void uppicture(String filePath, String url) {
		// Sends the file as the form part named "file"; the reply goes to PhotoUploadCallback.
		File file = new File(filePath);
		OkHttpManager.upload(context, UPLOAD_TYPE.form).setUrl(url)
				.addFile("file", file).execute(new PhotoUploadCallback(this));
	}

	// 获取到的地址详情
	String addressDetail = "", city = "", address = "", province = "";
	String picturePath = "";
	Handler handler = new LocationHandler(this);
	String longitude = "", latitude = "";
	/**
	 * Created by a field initializer, so it already exists when onCreate passes it to
	 * requestLocationUpdates.
	 */
	AMapLocationListener locationListener = new LocationListener(this);
	Bitmap photoBitmap;
	/**
	 * Deleted in onActivityResult when the photo is discarded.
	 */
	File photoFile;
}
