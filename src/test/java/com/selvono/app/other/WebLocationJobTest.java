package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.selvono.R;
import com.selvono.access.gaodemap.activity.GaodeMapActivity;
import com.selvono.support.AppSession;
import com.selvono.support.DeviceGeocoder;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 当前位置、我的位置、会员地图、位置纠错（kndfunc.getQDLocationInfo / showMyLocation / showMap / correctLocation） */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class WebLocationJobTest {

	@Before
	public void device() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		DeviceGeocoder.place("北京市东城区东长安街1号", "北京市", "北京市", "东城区", 39.9087, 116.3975);
		DeviceGeocoder.place("北京市东城区王府井大街", "北京市", "北京市", "东城区", 39.9150, 116.4040);
	}

	/** 设备给出一次定位 */
	private static void fix(double lat, double lng) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(30f);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(l);
	}

	private static String arg(WebViewActivity home, String prefix) {
		assertTrue(AppSession.await(() -> String.valueOf(shadowOf(home.webView).getLastLoadedUrl()).startsWith(prefix + "(")));
		String url = shadowOf(home.webView).getLastLoadedUrl();
		return url.substring(prefix.length() + 1, url.lastIndexOf(')'));
	}

	private static <T extends Activity> T open(Intent started, Class<T> type) {
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	/** 地图上显示着的信息窗口文字 */
	private static String shownInfo(MapView map) {
		for (int i = 0; i < map.getChildCount(); i++) {
			View v = map.getChildAt(i);
			if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
				return ((TextView) v).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void pageGetsTheCurrentLocationWithItsAddress() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.getQDLocationInfo("{\"sCallback\":\"located\",\"fCallback\":\"lost\"}");
		fix(39.9088, 116.3976);
		String json = arg(home, "javascript:located");
		JSONObject at = new JSONObject(json.substring(1, json.length() - 1));
		assertEquals("true", at.getString("status"));
		assertEquals(39.9088, at.getDouble("latitude"), 1e-9);
		assertEquals(116.3976, at.getDouble("longitude"), 1e-9);
		assertEquals("北京市", at.getString("province"));
		assertEquals("东城区", at.getString("district"));
		assertEquals("北京市东城区东长安街1号", at.getString("address"));
	}

	@Test
	public void withoutNetworkThePageHearsTheLocationFailed() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		home.kndFunc.getQDLocationInfo("{\"sCallback\":\"located\",\"fCallback\":\"lost\"}");
		String json = arg(home, "javascript:lost");
		JSONObject failed = new JSONObject(json.substring(1, json.length() - 1));
		assertEquals("error", failed.getString("status"));
		assertEquals("定位失败", failed.getString("msg"));
	}

	@Test
	public void myLocationMapMarksWhereTheUserIs() {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.showMyLocation("{}");
		GaodeMapActivity map = open(WebDeviceJobTest.nextStarted(home), GaodeMapActivity.class);
		assertEquals("我的位置", map.getIntent().getStringExtra("titleTxt"));
		fix(39.9151, 116.4041);
		MapView view = (MapView) map.findViewById(R.id.map);
		assertTrue(AppSession.await(() -> shownInfo(view) != null));
		assertEquals("我在这里\n北京市东城区王府井大街", shownInfo(view));
	}

	@Test
	public void memberMapShowsTheMembersAroundTheUser() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.showMap();
		GaodeMapActivity2 map = open(WebDeviceJobTest.nextStarted(home), GaodeMapActivity2.class);
		fix(39.9088, 116.3976);
		assertTrue(AppSession.await(() -> !map.clusterMarkers.isEmpty()));
		Marker member = map.clusterMarkers.get(0);
		assertEquals(39.91, member.getPosition().latitude, 1e-4);
		List<?> here = (List<?>) member.getObject();
		assertEquals("演示零售店", ((JSONObject) here.get(0)).getString("name"));
		assertEquals(39.9088, map.currentLocation.getLatitude(), 1e-9);
	}

	@Test
	public void correctingALocationHandsThePickedPlaceToThePage() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		// 只看位置
		home.kndFunc.correctLocation("{\"latitude\":\"39.9087\",\"longitude\":\"116.3975\",\"address\":\"北京市东城区东长安街1号\","
				+ "\"title\":\"北京一号客户\",\"showMap\":true}");
		Open_Map_Activity look = open(WebDeviceJobTest.nextStarted(home), Open_Map_Activity.class);
		assertEquals("北京一号客户", ((TextView) look.findViewById(R.id.title)).getText().toString());
		assertEquals("北京市东城区东长安街1号", ((TextView) look.findViewById(R.id.address)).getText().toString());

		// 纠错：在地图上选一个附近的地点交回网页
		home.kndFunc.correctLocation("{\"latitude\":\"39.9087\",\"longitude\":\"116.3975\",\"address\":\"北京市东城区东长安街1号\","
				+ "\"title\":\"北京一号客户\",\"showMap\":false,\"sCallback\":\"corrected\"}");
		Intent toCorrect = WebDeviceJobTest.nextStarted(home);
		Map_change_error_Activity correct = open(toCorrect, Map_change_error_Activity.class);
		correct.findViewById(R.id.app_map_bottom_bar).performClick();
		Intent toPick = shadowOf(correct).getNextStartedActivity();
		Map_change_error_next_Activity pick = open(toPick, Map_change_error_next_Activity.class);
		assertTrue(AppSession.await(() -> pick.firstPoi != null));
		pick.findViewById(R.id.nextchangeConfirmButton).performClick();
		assertTrue(pick.isFinishing());
		shadowOf(correct).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertTrue(correct.isFinishing());
		shadowOf(home).receiveResult(toCorrect, shadowOf(correct).getResultCode(), shadowOf(correct).getResultIntent());
		String url = shadowOf(home.webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith("javascript:corrected({"));
		JSONObject place = new JSONObject(url.substring("javascript:corrected(".length(), url.lastIndexOf(')')));
		assertEquals("北京市东城区东长安街1号", place.getString("title"));
		assertEquals("39.9087", place.getString("latitude"));
		assertFalse(place.getString("address").isEmpty());
	}
}
