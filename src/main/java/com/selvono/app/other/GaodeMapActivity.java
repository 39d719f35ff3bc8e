/*
 * Shows a map screen that follows the device location, lets the user search for a place or open an
 * offline customer map, and draws customer markers on the map. onCreate sets up the map, its
 * listeners and the customer list panel, then centres on a location saved in the default shared
 * preferences when both of its coordinates are stored. A result from the search screen moves the
 * camera to the picked place. When that place's city code differs from currentCityCode, it also
 * requests the customers of that city. A result from the offline map moves to one chosen customer
 * and swaps the customer markers for a single marker. The activity is the map's LocationSource,
 * and onPause also calls deactivate, so location updates stop while the screen is paused.
 */
package com.selvono.app.other;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.PoiItem;
import com.selvono.R;
import com.selvono.adapter.PoiListAdapter;
import com.selvono.data.MemoryCache;
import com.selvono.net.FilePathUtils;
import com.selvono.net.OkHttpManager;
import com.selvono.utils.PubConstant;
import com.selvono.utils.ToastUtils;
import com.selvono.view.MyPullUpListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own LocationSource: the map hands it a listener through activate, and
 * locationListener is the object registered with the location manager for fixes.
 */
public class GaodeMapActivity extends BaseActivity implements OnClickListener, LocationSource 
{
	String sourceUrl;
	
	public ArrayList<JSONObject> list1;
	public ArrayList<JSONObject> list2;
	public ArrayList<JSONObject> list3;
	
	
	Context context;
	
	private TextView searchButton;

	private LinearLayout searchLayout;
	
	
	
	private TextView offlineMapButton;

	RelativeLayout listLayout;
	SharedPreferences preferences;
	private MapView mapView;
	AMap map;
	private Marker searchMarker;
	private List<Polyline> polylines = new ArrayList<Polyline>();

	
	
	
	
	private List<LatLng> latLngs = new ArrayList<LatLng>();
	LocationSource.OnLocationChangedListener locationChangedListener;
	LocationManagerProxy locationManager;
	GaodeLocationListener locationListener;
	AMapLocation currentLocation;
	
	
	/**
	 * Filled by addCityMarker; each marker carries its city's customer list as its object.
	 */
	List<Marker> cityMarkers = new ArrayList<Marker>();
	/**
	 * Markers for customers picked from the offline map; onActivityResult removes these from the
	 * map before adding a new one.
	 */
	private List<Marker> customerMarkers = new ArrayList<Marker>();
	String selectedCustomerId;
	String selectedName;
	
	
	
	/**
	 * Compared with a searched place's city code to decide whether to fetch customers, and used as
	 * the city in loadCityCustomers.
	 */
	String currentCityCode;
	PoiListAdapter customerAdapter;
	private ArrayList<JSONObject> selectedCustomers;
	View listPanel;

	Marker clickedMarker;
	/**
	 * Request code for the search screen; onActivityResult matches it to route the result.
	 */
	private int requestSearch = 1;
	private int requestCustomerDetail = 2;
	
	Map<String, ArrayList<JSONObject>> cityCustomers = new HashMap<String, ArrayList<JSONObject>>();
	
	List<JSONObject> customers = new ArrayList<JSONObject>();
	
	AMap.InfoWindowAdapter infoWindowAdapter = new MapInfoWindowAdapter(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		context = this;
		
		setContentView(R.layout.activity_baidu_batch_map);

		searchButton = (TextView) findViewById(R.id.search);
		offlineMapButton = (TextView) findViewById(R.id.offline_map);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		findViewById(R.id.location_button).setOnClickListener(this);
		
		
		getIntent().getStringExtra("titleTxt");
		
		listPanel = findViewById(R.id.mappanel);
		mapView = (MapView) findViewById(R.id.map);
		searchLayout = (LinearLayout) findViewById(R.id.searchlayout);
		searchButton.setOnClickListener(this);
		offlineMapButton.setOnClickListener(this);
		searchLayout.setOnClickListener(new MapBackClickListener(this));
		
		// The MapView needs the saved state before getMap, and every lifecycle callback below
		// forwards to it in the same way.
		mapView.onCreate(savedInstanceState);
		// map is null on a new instance, so this setup runs once per creation.
		if (map == null) 
		{
			map = mapView.getMap();
			this.locationListener = new GaodeLocationListener(this);
			
			// Registering this as location source and then enabling my-location makes the map call
			// activate to start updates.
			map.setLocationSource(this);
			map.getUiSettings().setMyLocationButtonEnabled(false);
			map.setMyLocationEnabled(true);
			map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
			
			UiSettings settings = map.getUiSettings();
			settings.setTiltGesturesEnabled(false);
			settings.setScaleControlsEnabled(true);
			settings.setZoomControlsEnabled(false);
			settings.setRotateGesturesEnabled(false);
			
			// The adapter is built on the customers list, so the panel list shows whatever that
			// list holds.
			customerAdapter = new PoiListAdapter(customers, context, true);
			
			
			MyPullUpListView listView = (MyPullUpListView) listPanel.findViewById(R.id.locationlist);
			TextView listCountText = (TextView) listPanel.findViewById(R.id.listcount);
		
			listView.setAdapter(customerAdapter);
			
			// The marker click listener gets the list view and count text so it can fill the panel
			// for a tapped marker.
			map.setOnMarkerClickListener(new MapMarkerClickListener(this, listView, listCountText));
			map.setOnMapClickListener(new MapClickListener(this));
			map.setOnInfoWindowClickListener(new MapInfoWindowClickListener(this));
			
			String latitude = preferences.getString("latitude", "");
			String longitude = preferences.getString("longitude", "");
			String address = preferences.getString("address", "");
			
			// Both stored strings must be non-empty; a non-numeric value makes parseDouble throw.
			if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude))
			{
				LatLng lat = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
				showLocationMarker(getResources().getString(R.string.current_location), lat, address);
			}
		}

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
		// Stops updates and drops the manager, so no fixes arrive while paused.
		deactivate();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Drops the map reference once its view is destroyed.
		map = null;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	

	/**
	 * map.clear removes every marker and overlay, including those still held in cityMarkers and
	 * customerMarkers; the camera then jumps to zoom 15 on the point.
	 */
	final void showLocationMarker(String title, LatLng lat, String address) {

		MarkerOptions options = new MarkerOptions();
		options.position(lat);
		options.title(title);
		options.snippet(address);
		options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_poi_marker)));
		
		map.clear();
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(lat, 15));
		searchMarker = map.addMarker(options);
	}
	
	public void onClick(View v) 
	{
		int id = v.getId();
		if (id == R.id.location_button) 
		{
			// Needs a received fix; without one the tap does nothing. changeLatLng keeps the
			// current zoom.
			if (null != map && null != currentLocation) 
			{
				LatLng latlng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
				map.animateCamera(CameraUpdateFactory.changeLatLng(latlng));
			}
		} 
		else if (id == R.id.search) 
		{
			Intent intent = new Intent(context, SearchGaoDeMapActivity.class);
			startActivityForResult(intent, requestSearch);
		} 
		else if (id == R.id.offline_map) 
		{
			// The offline map is an unzipped HTML page; without its index.html the user only gets
			// a toast.
			String indexPath = FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + "customerMap" + "/index.html";
			File file = new File(indexPath);
			if (!file.exists()) 
			{
				ToastUtils.showToast(context, context.getResources().getString(R.string.customer_map_no_data));
			} 
			else 
			{
				
				// A cached flag set to false means the offline data is outdated: the user is told
				// and a broadcast asks for the download to be refreshed. With no flag cached, the
				// page opens in WebViewActivity, and its result returns through onActivityResult.
				if (MemoryCache.getInstance().get("") != null) 
				{
					if ((Boolean) MemoryCache.getInstance().get("") == false)
					{
						ToastUtils.showToast(context, context.getResources().getString(R.string.customer_map_data_is_old));
						context.sendBroadcast(new Intent(PubConstant.REFRESH_DWONLOAD_PUBLIC_ZIP));
					}
				}
				else
				{
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("htmlPath", "file://" + indexPath);
					intent.putExtra("sCallback", "toSearch");
					startActivityForResult(intent, requestCustomerDetail);
				}
			}
		}
	}
	
	
	/**
	 * Converts dp to pixels with the display density and truncates; for example, 10 dp at density
	 * 2.0 gives 20 px.
	 */
	static public int dp2px(Context context, float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
	}
	
	
	
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Hides the list panel for every returning result, cancelled ones included.
		listPanel.setVisibility(View.GONE);
		
		if (requestCode == requestSearch) 
		{
			// Only this result code is handled; the extra named data must be a PoiItem.
			if (resultCode == SearchGaoDeMapActivity.RESULT_CODE_SEARCH) 
			{
				PoiItem selectedPoi = (PoiItem) data.getExtras().get("data");
				
				Log.i("", selectedPoi.getLatLonPoint().toString());
				LatLng latLng = new LatLng(selectedPoi.getLatLonPoint().getLatitude(), 
						selectedPoi.getLatLonPoint().getLongitude());
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
				
				// Only the previous search marker is replaced, so customer and city markers stay
				// on the map.
				if (searchMarker != null) 
				{
					searchMarker.remove();
				}

				MarkerOptions options = new MarkerOptions();
				options.position(latLng);
				options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_poi_marker)));

				searchMarker = map.addMarker(options);
				
				Log.i("", selectedPoi.getCityCode().toString());
				// Customers are fetched only when the picked place lies in another city;
				// CustomerListRefreshCallback handles the response.
				if (!selectedPoi.getCityCode().toString().equals(currentCityCode)) 
				{
					String cityCode = selectedPoi.getCityCode();
					
					String url = "https://drp.example/xweb/v1/customers/map?cityCode=" + cityCode + "&q=&pageSize=10000&pageNo=1";
					Log.e("", cityCode + "--------Customers_search-----------url:" + url);
					OkHttpManager.request(activityContext, OkHttpManager.REQUEST_TYPE.get)
								.setShowDialog(true).setUrl(url)
								.execute(new CustomerListRefreshCallback(this));
				}
			}
		} 
		else if (requestCode == 2 && data != null) 
		{
			// Result from the offline map: every value arrives as a string, and canView and both
			// coordinates must be present, since a missing one throws below. A canView of "1"
			// marks the customer as viewable.
			Bundle bundle = data.getExtras();
			
			String customerId = (String) bundle.get("");
			
			String name = (String) bundle.get("name");
			String address = (String) bundle.get("address");
			String shopLon = (String) bundle.get("longitude");
			String shopLat = (String) bundle.get("latitude");
			String ownerStaffMobile = (String) bundle.get("ownerStaffMobile");
			String ownerStaffName = (String) bundle.get("ownerStaffName");
			
			String canView = (String) bundle.get("canView");
			boolean isture = canView.equals("1") ? true : false;
			
			LatLng latLng = new LatLng(Double.parseDouble(shopLat), Double.parseDouble(shopLon));
			// Zoom 22 gives the closest view of the single shop.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 22));
			
			JSONObject customer = new JSONObject();
			try 
			{
				customer.put("", customerId);
				customer.put("title", name);
				customer.put("address", address);
				customer.put("lon", shopLon);
				customer.put("lat", shopLat);
				// number is fixed to "1", so the marker below always takes the blue point icon.
				customer.put("number", "1");
				customer.put("isture", isture);
				customer.put("ownerStaffName", ownerStaffName);
				customer.put("ownerStaffMobile", ownerStaffMobile);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			// The one-item list replaces any earlier selection and is attached to the new marker
			// as its object.
			selectedCustomers = new ArrayList<JSONObject>(); 
			selectedCustomers.add(customer);
			
			// Takes each earlier customer marker off the map before the new one is added.
			for (Marker marker : customerMarkers) 
			{
				marker.remove();
			}
			JSONObject json = selectedCustomers.get(0);
			String number = null;
			try 
			{
				number = json.optString("number");
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			MarkerOptions options = new MarkerOptions();
			options.position(latLng);
			// A count of 1 gets the plain blue point; larger counts get a badge showing the
			// number.
			int num = Integer.parseInt(number);
			if (num == 1) 
			{
				options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_blue_point)));
			} 
			else 
			{
				// Inflates the badge layout and turns its TextView into a bitmap through
				// getViewBitmap.
				View v = LayoutInflater.from(context).inflate(R.layout.baidu_marker_bg, null);
				TextView t = (TextView) v.findViewById(R.id.textview);
				t.setText(number);
				options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(t)));
			}
			Marker marker = map.addMarker(options);
			marker.setObject(selectedCustomers);
			marker.hideInfoWindow();
			customerMarkers.add(marker);
		}
	}
	
	
	
	// 在城市位置添加显示客户数量的标记
	void addCityMarker(LatLng latLng, ArrayList<JSONObject> list) {
		// The list must not be empty, since list.get(0) throws on an empty list. The badge shows
		// the list size, so three customers give a badge reading 3. Both branches build the same
		// badge, the marker keeps the list as its object, and it is tracked in cityMarkers.
		String number = String.valueOf(list.size());
		list.get(0);
		MarkerOptions options = new MarkerOptions();
		options.position(latLng);
		if (Integer.parseInt(number) == 1) 
		{
			View v = LayoutInflater.from(context).inflate(R.layout.baidu_marker_bg, null);
			TextView t = (TextView) v.findViewById(R.id.textview);
			t.setText(number);
			options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(t)));
		} 
		else 
		{
			View v = LayoutInflater.from(context).inflate(R.layout.baidu_marker_bg, null);
			TextView t = (TextView) v.findViewById(R.id.textview);
			t.setText(number);
			options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(t)));
		}
		Marker marker = map.addMarker(options);
		marker.setObject(list);
		marker.hideInfoWindow();
		cityMarkers.add(marker);
	}

	void clearClickedMarker() {
		clickedMarker = null;
	}

	void loadCityCustomers() {
		// Asks for all customers of currentCityCode in one page of up to 10000;
		// CustomerListCallback handles the response.
		String url = "https://drp.example/xweb/v1/customers/map?cityCode=" + currentCityCode + "&q=&pageSize=10000&pageNo=1";
		Log.e("", "--------Customers_search-----------url:" + url);
		OkHttpManager.request(activityContext, OkHttpManager.REQUEST_TYPE.get)
					.setShowDialog(true).setUrl(url)
					.execute(new CustomerListCallback(this));
	}
	
	/**
	 * Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at the
	 * origin, and returns its drawing cache as the bitmap.
	 */
	public static Bitmap getViewBitmap(View view) {
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();

		return bitmap;
	}
	
	/* @param maxHeight 最多计算高度的条目数 */
	public void setListViewHeightBasedOnChildren(ListView listView, int maxHeight) {// 计算自定义的ListView的高度
		// The cast requires a PoiListAdapter; any other adapter throws ClassCastException.
		PoiListAdapter listAdapter = (PoiListAdapter) listView.getAdapter();
		if (listAdapter == null) 
		{
			return;
		}
		int totalHeight = 0;
		// maxHeight is a count of items, not pixels. With maxHeight 3 and five items, the height
		// is three item heights plus two dividers.
		int count = maxHeight;
		count = count > listAdapter.getCount() ? listAdapter.getCount() : count;
		for (int i = 0; i < count && i < listAdapter.getCount(); i++) 
		{// listAdapter.getCount()是数据个数
			if (i != 0) 
			{
				totalHeight += listView.getDividerHeight();

			}
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
			// height.
			listItem.measure(0, 0); // 计算子项view 的宽高
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();

		params.height = totalHeight;
		
		listView.setLayoutParams(params);
	}
	
	
	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) 
	{
		// Updates are requested only when no manager exists, every 2000 ms or 10 m; repeated calls
		// just swap the listener.
		this.locationChangedListener = onLocationChangedListener;
		if (locationManager == null) 
		{
			locationManager = LocationManagerProxy.getInstance(GaodeMapActivity.this);
			// 参数依次为：定位provider、最短时间间隔(毫秒)、距离间隔(米)、定位监听者
			locationManager.requestLocationUpdates("", 2000, 10, locationListener);
		}
	}

	@Override
	public void deactivate() {
		// Clearing the manager lets the next activate build a new one and request updates again.
		locationChangedListener = null;
		if (locationManager != null) 
		{
			locationManager.removeUpdates(locationListener);
			locationManager.destory();
		}
		locationManager = null;
	}

	// 停止定位，但不清空locationManager
	void stopLocationUpdates() {
		// Leaves locationManager set, so a later activate sees a non-null manager and requests
		// nothing until deactivate clears it.
		if (locationManager != null) 
		{
			locationManager.removeUpdates(locationListener);
			locationManager.destory();
		}
	}

}
