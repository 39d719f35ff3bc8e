/*
 * Shows an AMap map on which the user's location, a searched place and customer or organization
 * markers are drawn, with dropdown filters for service provider and level. onCreate sets up the
 * views and registers this activity as the map's LocationSource, so activate and deactivate start
 * and stop network location updates through GaodeLocationListener2. Based on AppContext's
 * employeeType, it also fetches either an organization path list or a member level rule list,
 * sending the login cookie. searchCustomers queries by name using the current superiorId and level
 * filters. Tapping a marker fills the bottom sheet list through listAdapter and poiItems. MapView
 * lifecycle calls are forwarded from the matching activity callbacks.
 */
package com.selvono.app.other;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.PoiItem;
import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.adapter.PoiDetailListAdapter;
import com.selvono.net.OkHttpManager;
import com.selvono.net.library.OkHttpUtils;
import com.selvono.utils.AppUtils;
import com.selvono.view.MyPullUpListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GaodeMapActivity2 extends BaseActivity implements View.OnClickListener,
        LocationSource {
    public ArrayList<JSONObject> list1;
    public ArrayList<JSONObject> list2;
    public ArrayList<JSONObject> list3;
    RelativeLayout infoLayout;
    View bottomSheetView;
    Context context;
    GaodeLocationListener2 amapLocationListener;
    LocationSource.OnLocationChangedListener locationChangedListener;
    LocationManagerProxy locationManager;
    private TextView searchText;
    private LinearLayout searchLayout;
    EditText searchEditText;
    Marker selectedMarker;
    TextView serviceTypeText;
    TextView serviceTypeLabel;
    private RelativeLayout serviceTypeLayout;
    TextView levelRuleText;
    TextView levelRuleLabel;
    private RelativeLayout levelRuleLayout;
    PopupWindow levelRulePopup;
    SharedPreferences preferences;

    Marker locationMarker;
    AMap aMap;
    private MapView mapView;
    AMapLocation currentLocation;
    LatLng selectedLatLng;
    String titleText;
    String memberId;
    String employeeId;
    String customerName;
    private List<Polyline> polylines = new ArrayList<Polyline>();
    private List<LatLng> latLngs = new ArrayList<LatLng>();
    /**
     * Holds the markers built by addCountMarker; each one carries its item list as its marker
     * object.
     */
    List<Marker> clusterMarkers = new ArrayList<Marker>();
    /**
     * Holds the markers added when an edited organization comes back in onActivityResult; each
     * such return removes these markers from the map before adding a new one.
     */
    private List<Marker> poiMarkers = new ArrayList<Marker>();
    private int searchRequestCode = 1; // 搜索地址
    private int editRequestCode = 2; // 编辑后返回

    private ArrayList<JSONObject> selectedItems; // 选中的分组
    Map<String, ArrayList<JSONObject>> groupedItems = new HashMap<String, ArrayList<JSONObject>>();
    /**
     * Backing data for the service-provider popup adapter built in showServiceTypeCalendar.
     */
    List<JSONObject> serviceTypes = new ArrayList<JSONObject>();
    /**
     * Backing data for the level popup adapter built in showTypeLevelRuleCalendar.
     */
    List<JSONObject> levelRules = new ArrayList<JSONObject>();
    /**
     * Holds the most recently shown provider popup, so searchCustomers can dismiss it if it is
     * still open.
     */
    PopupWindow serviceTypePopup;
    private View typeLayoutContainer;
    private String employeeType = ""; // 用户类型
    /**
     * Sent as the level query parameter in searchCustomers; while it is empty, the parameter goes
     * out with no value.
     */
    String level = ""; // 服务商类型
    /**
     * Sent as the superiorId query parameter in searchCustomers; it starts empty, like level.
     */
    String superiorId = ""; // 服务商层级

    /**
     * Shared list behind listAdapter in the bottom sheet; the adapter is built over this list
     * instance in onCreate.
     */
    List<JSONObject> poiItems = new ArrayList<JSONObject>();
    PoiDetailListAdapter listAdapter;

    /**
     * 往地图上添加marker
     */
    final void addMarkerAt(LatLng latlng) {
        // Decodes the location_logo drawable as the icon, centres the camera on the point at zoom
        // 5, then stores the new marker in locationMarker.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);
        Bitmap myLocation = BitmapFactory.decodeResource(getResources(),
                R.drawable.location_logo);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(myLocation));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 5.0f));
        locationMarker = aMap.addMarker(markerOptions);
    }

    /**
     * 往地图上添加带数量的marker
     */
    void addCountMarker(LatLng latlng, ArrayList<JSONObject> items) {
        // The marker label is the item count; for example, a list of three items draws "3". An
        // empty list throws IndexOutOfBoundsException at the get(0) call, so callers must pass at
        // least one item.
        String number = String.valueOf(items.size());
        items.get(0);
        MarkerOptions options = new MarkerOptions();
        options.position(latlng);
        if (Integer.parseInt(number) == 1) {
            TextView textView = (TextView) View.inflate(context, R.layout.map_marker, null).findViewById(R.id.text);
            textView.setText(number);
            options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(textView)));
        } else {
            TextView textView = (TextView) View.inflate(context, R.layout.map_marker, null).findViewById(R.id.text);
            textView.setText(number);
            options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(textView)));
        }
        // The items list is attached as the marker object so a marker click handler can read it
        // back, and the marker is recorded in clusterMarkers.
        Marker marker = aMap.addMarker(options);
        marker.setObject(items);
        marker.hideInfoWindow();
        clusterMarkers.add(marker);
    }

    /**
     * 往地图上添加mark
     */
    void addPointMarker(LatLng latlng) {
        // Works like addMarkerAt but uses the icon_position_marker drawable and does not move the
        // camera; the caller positions the camera itself.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);
        Bitmap myLocation = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_position_marker);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(myLocation));
        locationMarker = aMap.addMarker(markerOptions);
    }

    /**
     * 停止定位更新
     */
    void removeLocationUpdates() {
        // Unregisters the location listener and destroys the proxy, but only if one was created.
        if (locationManager != null) {
            locationManager.removeUpdates(amapLocationListener);
            locationManager.destory();
        }
    }

    AMap.InfoWindowAdapter infoWindowAdapter = new GaodeMapInfoWindowAdapter(
            this);

    /**
     * 根据实际大小设置dp
     */
    public static int dp2px(Context context, float dpValue) {
        // Converts using the screen density and truncates the fraction; for example, 10.5 dp at
        // density 1.5 gives 15.75, which becomes 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 按名称搜索
     */
    void searchCustomers() {
        // Closes any open filter popup and the bottom sheet first, so the new results are not
        // covered by stale UI. The camera also zooms out to level 5.
        if (serviceTypePopup != null && serviceTypePopup.isShowing()) {
            serviceTypePopup.dismiss();
        }
        if (levelRulePopup != null && levelRulePopup.isShowing()) {
            levelRulePopup.dismiss();
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(5.0f));
        bottomSheetView.setVisibility(View.GONE);
        // Uri.encode percent-escapes the typed name, so "a b" is sent as "a%20b". superiorId and
        // level are appended as they are.
        String url = "https://portal.example/xweb/api/v2/employee/findUserPageList?q=1&s=10000&userType=2&state=1&name="
                + Uri.encode(searchEditText.getText().toString().trim()) + "&superiorId=" + superiorId + "&level=" + level;
        Log.e("lx", "--------Customers_search-----------url:" + url);
        Map<String, String> pa = new HashMap<String, String>();
        pa.put("content-Type", "application/json");
        pa.put("Cookie", OkHttpUtils.getInstance().xWebLoginSession); // 设置登录的cookie
        // Sends a GET with the session cookie and the dialog flag on; CustomersSearchCallback
        // receives the response.
        OkHttpManager.request(activityContext, OkHttpManager.REQUEST_TYPE.get).setShowDialog(true).setUrl(url).setHeaders(pa).execute(new CustomersSearchCallback(this));
    }

    /**
     * 动态转图片
     */
    public static Bitmap getViewBitmap(View view) {
        // Measuring with UNSPECIFIED lets the view take its natural size, and the layout call
        // places it at the origin. Both steps are needed before the drawing cache has any content
        // to capture.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The returned bitmap is the view's own drawing cache, not a separate copy made here.
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * 开始定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map's listener is kept here and cleared in deactivate. The proxy and its update
        // request are created only when none exists, so calling this again while active only
        // replaces the listener.
        locationChangedListener = listener;
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            // 网络定位，间隔2000毫秒，距离10米
            locationManager.requestLocationUpdates(
                    LocationProviderProxy.AMapNetwork, 2000, 10,
                    amapLocationListener);
        }

    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Setting locationManager to null lets the next activate create a fresh proxy and request
        // updates again. onPause calls this method.
        locationChangedListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(amapLocationListener);
            locationManager.destory();
        }
        locationManager = null;
    }

    /**
     * 回调拿经纬度值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The bottom sheet is hidden for every result, including cancelled ones.
        bottomSheetView.setVisibility(View.GONE);
        if (requestCode == searchRequestCode) {
            if (resultCode == SearchGaoDeMapActivity.RESULT_CODE_SEARCH) { // 搜索后回调
                Bundle bu = intent.getExtras();
                // This branch expects a non-null intent holding a PoiItem under "data". The point
                // is shown with addPointMarker after the camera has moved to it at zoom 5.
                PoiItem item = (PoiItem) bu.get("data");
                Log.i("kehu", item.getLatLonPoint().toString());
                selectedLatLng = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint()
                        .getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        selectedLatLng, 5.0f));
                addPointMarker(selectedLatLng);
                Log.i("kehu", item.getCityCode().toString());
            }
        } else if (requestCode == 2) { // 机构编辑后返回
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                String id = (String) bundle.get("id");
                String name = (String) bundle.get("name");
                String address = (String) bundle.get("address");
                String lon = (String) bundle.get("longitude");
                String lat = (String) bundle.get("latitude");
                String ownerStaffMobile = (String) bundle.get("ownerStaffMobile");
                String ownerStaffName = (String) bundle.get("ownerStaffName");
                String canView = (String) bundle.get("canView");
                // Only "1" counts as viewable; any other value stores false under "isture".
                boolean isture = canView.equals("1") ? true : false;
                // This is a local variable, so the selectedLatLng field keeps its earlier value.
                LatLng selectedLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedLatLng, 5.0f));
                // 只添加当前编辑的机构marker
                JSONObject json = new JSONObject();
                try {
                    json.put("id", id);
                    json.put("title", name);
                    json.put("address", address);
                    json.put("lon", lon);
                    json.put("lat", lat);
                    json.put("number", "1");
                    json.put("isture", isture);
                    json.put("ownerStaffName", ownerStaffName);
                    json.put("ownerStaffMobile", ownerStaffMobile);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A single-item list is built so that a click on the marker finds the same list
                // shape that addCountMarker attaches.
                selectedItems = new ArrayList<JSONObject>();
                selectedItems.add(json);
                for (Marker maker : poiMarkers) {
                    maker.remove();
                }
                JSONObject obj = selectedItems.get(0);
                String number = null;
                try {
                    number = obj.optString("number");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MarkerOptions options = new MarkerOptions();
                options.position(selectedLatLng);
                // Because number is always "1" here, the map drawable icon is the one chosen.
                int textNumber = Integer.parseInt(number);
                if (textNumber == 1) {
                    Bitmap bitmap = BitmapFactory.decodeResource(
                            this.getResources(), R.drawable.map);
                    options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                } else {
                    View view = View.inflate(context, R.layout.map_marker, null);
                    TextView textView = (TextView) view.findViewById(R.id.text);
                    textView.setText(number);
                    Bitmap itemMaker = getViewBitmap(textView);
                    options.icon(BitmapDescriptorFactory.fromBitmap(itemMaker));
                }

                Marker clickedMarker = aMap.addMarker(options);
                clickedMarker.setObject(selectedItems);
                clickedMarker.hideInfoWindow();
                poiMarkers.add(clickedMarker);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_layout:
                // Pans to the last fix without changing the zoom, and does nothing until a
                // location has arrived.
                if (aMap != null && currentLocation != null) {
                    aMap.animateCamera(CameraUpdateFactory
                            .changeLatLng(new LatLng(currentLocation
                                    .getLatitude(),
                                    currentLocation.getLongitude())));
                }
                break;
            case R.id.search_text:
                // The chosen place comes back through onActivityResult under searchRequestCode.
                Intent intent = new Intent(context, SearchGaoDeMapActivity.class);
                startActivityForResult(intent, searchRequestCode);
                break;
            case R.id.service_type_layout: // 服务商
                // The method name says calendar, but it opens the service-provider dropdown.
                showServiceTypeCalendar();
                break;
            case R.id.type_level_layout: // 等级
                showTypeLevelRuleCalendar();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The window feature must be requested before setContentView, and orientation is locked to
        // portrait.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(bundle);
        context = this;
        setContentView(R.layout.activity_gaode_map2);
        searchText = (TextView) findViewById(R.id.search_text);
        searchEditText = (EditText) findViewById(R.id.search_edit);
        typeLayoutContainer = findViewById(R.id.typeLayout);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        findViewById(R.id.location_layout).setOnClickListener(this);
        getIntent().getStringExtra("titleTxt");
        bottomSheetView = findViewById(R.id.bottomSheetView);
        mapView = (MapView) findViewById(R.id.map_view);
        searchLayout = (LinearLayout) findViewById(R.id.layout_title_text);
        searchText.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        searchLayout.setOnClickListener(new FinishClickListener(this));
        serviceTypeText = (TextView) findViewById(R.id.service_type_text);
        serviceTypeLabel = (TextView) findViewById(R.id.service_type_label);
        serviceTypeLayout = (RelativeLayout) findViewById(R.id.service_type_layout);
        serviceTypeLayout.setOnClickListener(this);
        levelRuleText = (TextView) findViewById(R.id.type_level_text);
        levelRuleLabel = (TextView) findViewById(R.id.type_level_label);
        levelRuleLayout = (RelativeLayout) findViewById(R.id.type_level_layout);
        levelRuleLayout.setOnClickListener(this);
        findViewById(R.id.list_layout).setOnClickListener(new SearchClickListener(this)); // 列表左下角
        // mapView.onCreate must run before getMap, and it receives the saved state.
        mapView.onCreate(bundle);
        if (aMap == null) {
            aMap = mapView.getMap();
            amapLocationListener = new GaodeLocationListener2(this);
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setTiltGesturesEnabled(false);
            mUiSettings.setScaleControlsEnabled(true);
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setRotateGesturesEnabled(false);
            listAdapter = new PoiDetailListAdapter(poiItems, context);
            MyPullUpListView lst_detail = (MyPullUpListView) bottomSheetView.findViewById(R.id.detailList);
            TextView totalCount = (TextView) bottomSheetView.findViewById(R.id.totalCount);
            lst_detail.setAdapter(listAdapter);
            // The marker click listener gets the bottom sheet list and the count view, so it can
            // fill poiItems through listAdapter.
            aMap.setOnMarkerClickListener(new MarkerClickListener(this,
                    lst_detail, totalCount));
            aMap.setOnMapClickListener(new MapClickListener2(this));
            aMap.setOnInfoWindowClickListener(new InfoWindowClickListener(
                    this));
            // If a latitude and longitude were saved in preferences, a location marker is placed
            // there. Non-numeric saved values make parseDouble throw.
            String latitude = preferences.getString("latitude", "");
            String longitude = preferences.getString("longitude", "");
            String address = preferences.getString("address", "");
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                LatLng lngLat = new LatLng(Double.parseDouble(latitude),
                        Double.parseDouble(longitude));
                String title = getResources().getString(R.string.text_location);
                addMarkerAt(lngLat);
            }
        }
        // employeeType must not be null here, because equals is called on it directly.
        employeeType = AppContext.getInstance().employeeType;
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        // In this branch the provider filter and search are shown and the level filter is hidden.
        // A GET request loads the organization path list into OrgPathListCallback.
        if (employeeType.equals("001") || employeeType.equals("007")) {
            serviceTypeLayout.setVisibility(View.VISIBLE);
            serviceTypeText.setText("所有服务商");
            searchText.setVisibility(View.VISIBLE);
            typeLayoutContainer.setVisibility(View.VISIBLE);
            Map<String, String> pa = new HashMap<String, String>();
            pa.put("content-Type", "application/json");
            pa.put("Cookie",OkHttpUtils.getInstance().xWebLoginSession); // 设置登录的cookie

            String url = "https://portal.example/xweb/api/v2/employee/findOrgPathList?orgId=1";
            Log.e("lx", "--------findOrgPathList-----------url:" + url);
            OkHttpManager.request(activityContext, OkHttpManager.REQUEST_TYPE.get).setShowDialog(false).setUrl(url).setHeaders(pa).execute(new OrgPathListCallback(this));
            levelRuleLayout.setVisibility(View.GONE);


        } else if (employeeType.equals("002")) {// 是零售商
            serviceTypeLayout.setVisibility(View.GONE);
            levelRuleLayout.setVisibility(View.VISIBLE);
            levelRuleText.setText("零售商等级");
            searchText.setVisibility(View.GONE);
            typeLayoutContainer.setVisibility(View.GONE);
            Map<String, String> pa = new HashMap<String, String>();
            pa.put("content-Type", "application/json");
            pa.put("Cookie",OkHttpUtils.getInstance().xWebLoginSession); // 设置登录的cookie

            String url = "https://portal.example/xweb/api/v2/memberLevelRule/getMemberLevelRuleList";
            Log.e("lx", "--------getMemberLevelRuleList-----------url:" + url);
            OkHttpManager.request(activityContext, OkHttpManager.REQUEST_TYPE.post).setShowDialog(false).setUrl(url).setHeaders(pa).execute(new MemberLevelRuleListCallback(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards destruction to mapView, as MapView requires, and drops the map reference.
        mapView.onDestroy();
        aMap = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location updates stop whenever the screen is paused.
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView keeps its own state in the same bundle that onCreate later passes back to it.
        mapView.onSaveInstanceState(outState);
    }

    public void setListViewHeightBasedOnChildren(ListView listView, int count) {
        // 获取ListView对应的Adapter
        PoiDetailListAdapter listAdapter = (PoiDetailListAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Height is summed over the first min(count, rows) items, adding a divider before every
        // item except the first. For example, count 3 with 5 rows of 100 px and a 2 px divider
        // gives 3×100 + 2×2 = 304 px.
        int num = listAdapter.getCount() > count ? count : listAdapter.getCount();
        for (int i = 0, len = num; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            if (i != 0) { // 如果不是第一项，则加上分割线的高度
                int dividerHeight = listView.getDividerHeight();
                totalHeight += dividerHeight;
            }
            // measure(0, 0) passes UNSPECIFIED for both sizes, so each row reports its natural
            // height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The list must already have layout params; this method only overwrites their height.
        params.height = totalHeight;
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 打开机构下拉框
     */
    public void showServiceTypeCalendar() {
        // Builds a new popup on every call over serviceTypes, 180 dp wide and as tall as its
        // content. Row taps go to OrgItemClickListener, and the arrow label is changed before the
        // popup opens. Any exception is printed and no popup is shown.
        try {
            serviceTypeLabel
                    .setBackgroundResource(R.drawable.top_arrow_down);
            // 布局转View
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popView = layoutInflater.inflate(R.layout.type_change,
                    null);
            ListView actionsList = (ListView) popView
                    .findViewById(R.id.actions_listview);

            JsonObjectListAdapter adapter = new JsonObjectListAdapter(serviceTypes, this);
            actionsList.setAdapter(adapter);
            actionsList.setOnItemClickListener(new OrgItemClickListener(this));
            ColorDrawable dw = new ColorDrawable(0x00000000);
            // 设置选择的popWindow
            serviceTypePopup = new PopupWindow(popView, AppUtils.dp2px(context, 180F),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable, even a transparent one, is what lets touches outside the
            // popup dismiss it together with setOutsideTouchable.
            serviceTypePopup.setBackgroundDrawable(dw);
            serviceTypePopup.setFocusable(true);
            serviceTypePopup.setTouchable(true);
            serviceTypePopup.setOutsideTouchable(true);
            serviceTypePopup.setOnDismissListener(new OrgPopupDismissListener(this));
            // The popup is anchored just below the provider layout; OrgPopupDismissListener
            // handles its dismissal.
            serviceTypePopup.showAsDropDown(serviceTypeLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开等级下拉框
     */
    public void showTypeLevelRuleCalendar() {
        // Works like showServiceTypeCalendar, but uses levelRules, LevelItemClickListener and
        // LevelPopupDismissListener, and anchors the popup under levelRuleLayout.
        try {
            levelRuleLabel
                    .setBackgroundResource(R.drawable.top_arrow_down);
            // 布局转View
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popView = layoutInflater.inflate(R.layout.type_change,
                    null);
            ListView actionsList = (ListView) popView
                    .findViewById(R.id.actions_listview);

            JsonObjectListAdapter adapter = new JsonObjectListAdapter(levelRules, this);
            actionsList.setAdapter(adapter);
            actionsList.setOnItemClickListener(new LevelItemClickListener(this));
            ColorDrawable dw = new ColorDrawable(0x00000000);
            // 设置选择的popWindow
            levelRulePopup = new PopupWindow(popView, AppUtils.dp2px(context, 180F),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            levelRulePopup.setBackgroundDrawable(dw);
            levelRulePopup.setFocusable(true);
            levelRulePopup.setTouchable(true);
            levelRulePopup.setOutsideTouchable(true);
            levelRulePopup.setOnDismissListener(new LevelPopupDismissListener(this));
            levelRulePopup.showAsDropDown(levelRuleLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
