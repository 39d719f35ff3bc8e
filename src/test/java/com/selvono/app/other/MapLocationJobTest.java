package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvono.R;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class MapLocationJobTest {

	@Test
	public void viewALocationAndNavigateWithTheMapApp() {
		AppSession.login("13800000003", "975310");
		Intent show = new Intent(RuntimeEnvironment.getApplication(), Open_Map_Activity.class);
		show.putExtra("latitude", "39.9087");
		show.putExtra("longitude", "116.3975");
		show.putExtra("address", "北京市东城区东长安街");
		show.putExtra("title", "北京一号客户");
		Open_Map_Activity map = Robolectric.buildActivity(Open_Map_Activity.class, show).setup().get();
		assertEquals("北京一号客户", ((TextView) map.findViewById(R.id.title)).getText().toString());
		AppSession.forgetStarted();

		// 没装高德地图：只提示
		map.findViewById(R.id.navigationBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rll2).performClick();
		assertEquals(map.getString(R.string.not_yet_map_gaode), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		PackageInfo amap = new PackageInfo();
		amap.packageName = "com.autonavi.minimap";
		amap.applicationInfo = new ApplicationInfo();
		amap.applicationInfo.packageName = amap.packageName;
		shadowOf(map.getPackageManager()).installPackage(amap);
		map.findViewById(R.id.navigationBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rll2).performClick();
		Intent nav = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.autonavi.minimap", nav.getPackage());
		assertTrue(nav.getDataString(), nav.getDataString().contains("poiname=北京一号客户&lat=39.9087&lon=116.3975"));

		// 百度地图要从本机的位置出发：还没有定位时只关掉对话框
		PackageInfo baidu = new PackageInfo();
		baidu.packageName = "com.baidu.BaiduMap";
		baidu.applicationInfo = new ApplicationInfo();
		baidu.applicationInfo.packageName = baidu.packageName;
		shadowOf(map.getPackageManager()).installPackage(baidu);
		map.findViewById(R.id.navigationBtn).performClick();
		android.app.AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		choose.findViewById(R.id.rll1).performClick();
		assertTrue(!choose.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void correctALocationHandsThePickedAddressBack() throws Exception {
		AppSession.login("13800000003", "975310");
		AppSession.forgetStarted();
		DeviceGeocoder.place("陕西省西安市碑林区东大街318号", "陕西省", "西安市", "碑林区", 34.2601, 108.9530);
		DeviceGeocoder.place("陕西省西安市碑林区东大街320号", "陕西省", "西安市", "碑林区", 34.2603, 108.9533);
		DeviceGeocoder.place("四川省成都市锦江区春熙路1号", "四川省", "成都市", "锦江区", 30.6570, 104.0800);
		Intent ask = new Intent(RuntimeEnvironment.getApplication(), Map_change_error_Activity.class);
		ask.putExtra("latitude", "34.2602");
		ask.putExtra("longitude", "108.9531");
		ask.putExtra("showMap", false);
		ask.putExtra("sCallback", "setCustomerAddress");
		Map_change_error_Activity first = Robolectric.buildActivity(Map_change_error_Activity.class, ask).setup().get();
		// 点地图：收起底部的地址栏
		first.findViewById(R.id.map).performClick();
		assertEquals(View.GONE, first.findViewById(R.id.map_bottom_layout).getVisibility());

		first.findViewById(R.id.app_map_bottom_bar).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(first).getNextStartedActivityForResult();
		assertEquals(Map_change_error_next_Activity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(1002, next.requestCode);

		Map_change_error_next_Activity pick = Robolectric.buildActivity(Map_change_error_next_Activity.class, next.intent)
				.setup().get();
		assertTrue(AppSession.await(() -> pick.firstPoi != null));
		// 附近地址一开始就显示，只有一万米内的；选第二个，再点地图收起列表
		assertEquals(View.VISIBLE, pick.findViewById(R.id.listcontainer).getVisibility());
		assertEquals(2, pick.adapter.getCount());
		ListView list = pick.findViewById(R.id.listView2);
		JSONObject second = (JSONObject) list.getAdapter().getItem(1);
		list.performItemClick(null, 1, 1);
		pick.findViewById(R.id.map).performClick();
		assertEquals(View.GONE, pick.findViewById(R.id.listcontainer).getVisibility());
		pick.findViewById(R.id.nextchangeConfirmButton).performClick();
		assertTrue(pick.isFinishing());
		assertEquals(201, shadowOf(pick).getResultCode());
		Intent picked = shadowOf(pick).getResultIntent();
		assertEquals("setCustomerAddress", picked.getStringExtra("callFun"));

		shadowOf(first).receiveResult(next.intent, 201, picked);
		assertTrue(first.isFinishing());
		assertEquals(200, shadowOf(first).getResultCode());
		Intent back = shadowOf(first).getResultIntent();
		assertEquals("setCustomerAddress", back.getStringExtra("callFun"));
		JSONObject param = new JSONObject(back.getStringExtra("param"));
		assertEquals(second.getString("title"), param.getString("title"));
		assertEquals("陕西省西安市碑林区东大街320号", param.getString("address"));
	}
}
