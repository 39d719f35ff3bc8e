package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.selvono.access.gaodemap.GaodeMapInstance;
import com.selvono.access.gaodemap.activity.GaodeMapActivity;
import com.selvono.support.AppSession;
import com.selvono.support.DeviceGeocoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
	public void aFixWithoutAnAddressIsLocatedAgainNextTime() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		GaodeMapInstance.getInstance().mBLocation.addStrAll = null;
		DeviceGeocoder.reset(); // 这次查不到地址
		home.kndFunc.getQDLocationInfo("{\"sCallback\":\"located\",\"fCallback\":\"lost\"}");
		fix(39.9088, 116.3976);
		String json = arg(home, "javascript:located");
		assertEquals("true", new JSONObject(json.substring(1, json.length() - 1)).getString("status"));
		// 没有地址的位置不留用：下次重新定位
		DeviceGeocoder.place("北京市东城区东长安街1号", "北京市", "北京市", "东城区", 39.9087, 116.3975);
		home.kndFunc.getQDLocationInfo("{\"sCallback\":\"locatedAgain\",\"fCallback\":\"lost\"}");
		fix(39.9088, 116.3976);
		assertTrue(arg(home, "javascript:locatedAgain").contains("北京市东城区东长安街1号"));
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
	public void myLocationOpensTheMyLocationMap() {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.showMyLocation("{}");
		Intent started = WebDeviceJobTest.nextStarted(home);
		assertEquals(GaodeMapActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("我的位置", started.getStringExtra("titleTxt"));
	}

	@Test
	public void showMapOpensTheMemberMap() {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.showMap();
		assertEquals(GaodeMapActivity2.class.getName(), WebDeviceJobTest.nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void correctingALocationHandsThePickedPlaceToThePage() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		// 只看位置
		home.kndFunc.correctLocation("{\"latitude\":\"39.9087\",\"longitude\":\"116.3975\",\"address\":\"北京市东城区东长安街1号\","
				+ "\"title\":\"北京一号客户\",\"showMap\":true}");
		Intent look = WebDeviceJobTest.nextStarted(home);
		assertEquals(Open_Map_Activity.class.getName(), look.getComponent().getClassName());
		assertEquals("北京一号客户", look.getStringExtra("title"));
		assertEquals("39.9087", look.getStringExtra("latitude"));

		// 纠错：地图页带着回调名打开，交回的地点由网页的回调收到
		home.kndFunc.correctLocation("{\"latitude\":\"39.9087\",\"longitude\":\"116.3975\",\"address\":\"北京市东城区东长安街1号\","
				+ "\"title\":\"北京一号客户\",\"showMap\":false,\"sCallback\":\"corrected\"}");
		Intent toCorrect = WebDeviceJobTest.nextStarted(home);
		assertEquals(Map_change_error_Activity.class.getName(), toCorrect.getComponent().getClassName());
		assertEquals("corrected", toCorrect.getStringExtra("sCallback"));
		assertFalse(toCorrect.getBooleanExtra("showMap", true));
		Intent picked = new Intent().putExtra("callFun", "corrected").putExtra("param", "{\"title\":\"王府井\"}");
		shadowOf(home).receiveResult(toCorrect, 200, picked);
		assertEquals("javascript:corrected({\"title\":\"王府井\"});", shadowOf(home.webView).getLastLoadedUrl());
	}
}
