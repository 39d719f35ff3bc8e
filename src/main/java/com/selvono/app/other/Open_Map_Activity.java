/*
 * Shows a map centred on a target point given by the intent's latitude, longitude, title and
 * address extras. The user's last saved location from shared preferences is drawn as a marker with
 * a circle around it. The activity is its own AMap LocationSource: AMap calls activate to start
 * network location updates, and deactivate, which onPause also calls, stops and releases the
 * location manager. The navigation button opens a dialog whose two rows hand the target's title
 * and coordinates to navigation listeners, and the map button recentres on lastLocation. Every
 * MapView lifecycle callback is forwarded, as AMap's MapView requires.
 */
package com.selvono.app.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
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
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.selvono.R;
import com.selvono.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** 可以退出的地图 */
public class Open_Map_Activity extends BaseActivity implements View.OnClickListener, LocationSource {

    private AMap aMap;

    private MapView mapView;

    private Double latitude = 22.54043449;

    private Double longitude = 113.93445611;

    Context context;

    private LatLng centerLatLng; // 地图中心

    /**
     * Created lazily in activate and set back to null in deactivate, so repeated activate calls
     * reuse one manager until deactivate runs.
     */
    LocationManagerProxy locationManager;

    SharedPreferences preferences;

    private String title;

    Marker locationMarker;

    /**
     * Read by the map button to recentre; that button does nothing while this is null.
     */
    AMapLocation lastLocation;

    /**
     * 高德坐标转百度坐标
     * 
     * @param gg_lat
     *            高德的纬度
     * @param gg_lon
     *            高德的经度
     */
    static LatLng gcj02ToBd09(double gg_lat, double gg_lon) {
        // Works in polar form: the radius gets a small sine term and the angle a small cosine
        // term, each driven by the input scaled by 3000 in radians. The result is then shifted by
        // 0.0065 in longitude and 0.006 in latitude. Both the parameters and the returned LatLng
        // put latitude first.
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new LatLng(bd_lat, bd_lon);
    }

    /** 停止定位 */
    static void stopLocationUpdates(Open_Map_Activity activity) {
        // Does nothing when activate has not yet created a manager.
        if (activity.locationManager != null) {
            activity.locationManager.removeUpdates(activity.locationListener);
            activity.locationManager.destory();
        }
    }

    static void clearLocationMarker(Open_Map_Activity activity) {
        // Only drops the reference; the marker itself stays on the map until it is removed or the
        // map is cleared.
        activity.locationMarker = null;
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // AMap invokes this once my-location is enabled with this activity as the source; the
        // listener is kept so location results can be handed to the map, and deactivate clears it.
        locationChangedListener = onLocationChangedListener;
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            // Network provider, updating at most every 2000 ms and every 10 m of movement; the
            // null check above keeps a second activate from registering the listener twice.
            locationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 2000, 10, locationListener);
        }
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager.destory();
        }
        // Nulling lets the next activate build a fresh manager; onPause calls this too, so
        // location stops whenever the screen is paused.
        locationManager = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.navigationBtn:
            // Copies the target into final locals that the two listener objects capture; a Double
            // concatenated with "" becomes decimal text such as "22.54043449".
            final String title = this.title;
            final String latitude = this.latitude + "";
            final String longitude = this.longitude + "";

            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            View cameraSelectView = inflater.inflate(R.layout.navigation_dialog, null);

            // BaiduNavigationClickListener takes latitude, longitude, title, while
            // GaodeNavigationClickListener below takes title, latitude, longitude; keep both
            // argument orders straight when changing either call.
            cameraSelectView.findViewById(R.id.rll1).setOnClickListener(new BaiduNavigationClickListener(this, cameraSelectView, latitude, longitude, title, dialog));

            cameraSelectView.findViewById(R.id.rll2).setOnClickListener(new GaodeNavigationClickListener(this, cameraSelectView, title, latitude, longitude, dialog));

            // The custom view is set after show() because AlertDialog installs its own layout when
            // first shown, which would replace a view set before it.
            dialog.show();
            dialog.setContentView(cameraSelectView);
            break;
        case R.id.btn_map:
            // Needs the map as well, which onDestroy sets to null.
            if (aMap != null && lastLocation != null) {
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));
            }
            break;
        case R.id.ll_back:
            finish();
            break;
        }

    }

    private List<Polyline> polylines = new ArrayList<Polyline>();

    private List<LatLng> latLngs = new ArrayList<LatLng>();

    private List<Marker> markers = new ArrayList<Marker>();

    /** 地图位置监听 */
    MapLocationListener locationListener;

    LayoutInflater inflater;

    LocationSource.OnLocationChangedListener locationChangedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 不随陀螺仪旋转
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.baidu_map_module);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        inflater = LayoutInflater.from(this);
        findViewById(R.id.head_signs_back).setOnClickListener(this);

        findViewById(R.id.ll_head_baidu_map);
        mapView = (MapView) findViewById(R.id.fragment_map);
        TextView title1 = (TextView) findViewById(R.id.title);
        TextView address1 = (TextView) findViewById(R.id.address);
        navigateButton = (TextView) findViewById(R.id.navigationBtn);
        navigateButton.setOnClickListener(this);

        LinearLayout ll_head_signs_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_head_signs_back.setOnClickListener(this);

        Intent intent = this.getIntent();
        try {
            // One try block covers both parses. A missing or non-numeric latitude leaves both
            // coordinates at their defaults. A good latitude with a bad longitude mixes the
            // intent's latitude with the default longitude. Either failure shows the unLocate
            // toast.
            latitude = Double.parseDouble(intent.getStringExtra("latitude"));
            longitude = Double.parseDouble(intent.getStringExtra("longitude"));
        } catch (Exception e) {
            ToastUtils.show(this, context.getResources().getString(R.string.unLocate));
        }
        String address = intent.getStringExtra("address");

        title = intent.getStringExtra("title");
        // 地图中心
        centerLatLng = new LatLng(latitude, longitude);
        title1.setText(title);
        address1.setText(address);

        // MapView needs its onCreate before getMap is used; the other lifecycle methods below
        // forward to it for the same reason.
        mapView.onCreate(savedInstanceState);
        // aMap is null on every new instance, so this setup runs once per creation.
        if (aMap == null) { 
            aMap = mapView.getMap();
            locationListener = new MapLocationListener(this);
            aMap.setLocationSource(this);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            // Enabling my-location with this activity as source is what makes AMap call activate;
            // the built-in my-location button is hidden, leaving btn_map to recentre.
            aMap.setMyLocationEnabled(true);
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
            UiSettings setting = aMap.getUiSettings();
            setting.setTiltGesturesEnabled(false);
            setting.setScaleControlsEnabled(true); 
            setting.setZoomControlsEnabled(false);
            setting.setRotateGesturesEnabled(false); 
            aMap.setOnMarkerClickListener(new MapMarkerClickListener2(this));
            aMap.setOnMapClickListener(new MapClickListener3(this));
            aMap.setOnInfoWindowClickListener(new MapInfoWindowClickListener2(this));
            

            /** 已保存的定位位置 */
            String labt = preferences.getString("latitude", "");
            String lngt = preferences.getString("longitude", "");
            String address3 = preferences.getString("address", "");
            // Both saved strings must be non-empty, and the camera then starts on the saved
            // position at zoom 15 rather than on the target point.
            if (!TextUtils.isEmpty(labt) && !TextUtils.isEmpty(lngt)){
                LatLng l1 = new LatLng(Double.parseDouble(labt), Double.parseDouble(lngt));
                String name = context.getResources().getString(R.string.myLoctaion);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(l1);
                markerOptions.title(name);
                markerOptions.snippet(address3);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.location_marker)));
                // Clearing wipes any earlier overlays, which is why the target marker is added
                // only after this block.
                aMap.clear();
                // The circle added below has a radius of 600 metres; its BLUE fill is immediately
                // replaced by argb(15, 0, 0, 180), a blue at alpha 15 of 255, about 6% opaque.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(l1, 15));
                // 在地图添加一个marker覆盖物
                locationMarker = aMap.addMarker(markerOptions); 
                // 圆心
                aMap.addCircle(new CircleOptions().center(l1).radius(600).strokeColor(Color.GREEN).fillColor(Color.BLUE).strokeWidth(1)).setFillColor(Color.argb(15, 0, 0, 180));
            }
        }

        /** 设置地图中心地址 */
        MarkerOptions markerOption = new MarkerOptions().position(centerLatLng);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.location)));
        // Added on every creation, whether or not a saved location exists, and kept in markers.
        Marker marker = aMap.addMarker(markerOption);

        markers.add(marker);

    }

    /** 信息窗口适配器 */
    AMap.InfoWindowAdapter infoWindowAdapter = new MapInfoWindowAdapter2(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Dropping the map reference makes the btn_map check skip any later use.
        aMap = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // onResume does not call activate itself, so updates restart only when AMap activates the
        // source again.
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
        mapView.onSaveInstanceState(outState);
    }

    private TextView navigateButton;

}
