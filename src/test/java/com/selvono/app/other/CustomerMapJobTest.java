package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.services.core.PoiItem;
import com.selvono.R;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;
import com.selvono.support.DeviceGeocoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class CustomerMapJobTest {

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void customerMarkersListCallNavigateAndSearch() {
		AppSession.servers();
		StubServers.addCustomer("地图客户甲", "010", "39.9500", "116.3000", "13800000002").canView = 0;
		StubServers.addCustomer("未定位客户", "010", "未知", "未知", "13800000002"); // 坐标不是数：跳过它，其余照常标出
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		DeviceGeocoder.place("北京市海淀区中关村大街", "北京市", "北京市", "海淀区", 39.9800, 116.3100);
		AppSession.login("13800000002", "135790");

		GaodeMapActivity map = Robolectric.buildActivity(GaodeMapActivity.class).setup().get();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9000);
		fix.setLongitude(116.3900);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		assertTrue(AppSession.await(() -> map.cityMarkers.size() >= 3));

		// 点地图上的客户标记，上拉列表显示这一处的客户
		MapView mapView = (MapView) map.findViewById(R.id.map);
		// 标记的图标按加入的次序排在 MapView 里：先是我的位置，再是各处的客户
		int k = 0;
		while (!"地图客户甲".equals(((java.util.List<JSONObject>) map.cityMarkers.get(k).getObject()).get(0).optString("title"))) {
			k++;
		}
		mapView.getChildAt(2 * (k + 1)).performClick();
		assertEquals(1, map.customers.size());
		assertEquals(View.VISIBLE, map.listPanel.getVisibility());
		JSONObject customer = map.customers.get(0);
		assertEquals("李四", customer.optString("ownerStaffName"));

		// 不能查看详情的客户：打给负责人
		ListView list = (ListView) map.listPanel.findViewById(R.id.locationlist);
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.server_chat_list_item_layout).performClick();
		Dialog call = ShadowAlertDialog.getLatestAlertDialog();
		call.findViewById(R.id.button_call).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());

		// 导航：装了高德地图时交给它
		PackageInfo amap = new PackageInfo();
		amap.packageName = "com.autonavi.minimap";
		amap.applicationInfo = new android.content.pm.ApplicationInfo();
		amap.applicationInfo.packageName = amap.packageName;
		shadowOf(map.getPackageManager()).installPackage(amap);
		row.findViewById(R.id.button_track).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_gaode).performClick();
		Intent nav = nextStarted();
		assertEquals("com.autonavi.minimap", nav.getPackage());
		assertTrue(nav.getDataString(), nav.getDataString().startsWith("androidamap://viewMap?")
				&& nav.getDataString().contains("poiname=地图客户甲&lat=39.9500&lon=116.3000"));

		// 搜索地点，回到地图标出来
		map.findViewById(R.id.search).performClick();
		Intent ask = shadowOf(map).getNextStartedActivityForResult().intent;
		assertEquals(SearchGaoDeMapActivity.class.getName(), ask.getComponent().getClassName());
		SearchGaoDeMapActivity search = Robolectric.buildActivity(SearchGaoDeMapActivity.class, ask).setup().get();
		EditText input = search.searchInput;
		// 输入时每一个键都搜一次
		input.setText("中关");
		input.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_A));
		input.setText("中关村");
		input.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_A));
		ListView results = (ListView) search.findViewById(R.id.poi_list);
		assertTrue(AppSession.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1));
		results.performItemClick(null, 0, 0);
		assertTrue(search.isFinishing());
		Intent picked = shadowOf(search).getResultIntent();
		assertEquals(SearchGaoDeMapActivity.RESULT_CODE_SEARCH, shadowOf(search).getResultCode());
		shadowOf(map).receiveResult(ask, shadowOf(search).getResultCode(), picked);
		PoiItem poi = (PoiItem) picked.getExtras().get("data");
		assertEquals(39.98, poi.getLatLonPoint().getLatitude(), 1e-6);
		android.os.Bundle camera = new android.os.Bundle();
		mapView.onSaveInstanceState(camera);
		assertEquals(39.98, camera.getDouble("amap_camera_lat"), 1e-6);
	}
}
