package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.selvono.R;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;
import com.selvono.support.DeviceGeocoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class MemberMapJobTest {

	/** logs in as a new account with the role code, opens the member map and gives it a fix */
	private static GaodeMapActivity2 openMap(String phone, String roleCode) {
		AppSession.servers();
		StubServers.addAccount(phone, "111111", "地图" + roleCode, "1").roleCode = roleCode;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		AppSession.login(phone, "111111");
		GaodeMapActivity2 map = Robolectric.buildActivity(GaodeMapActivity2.class).setup().get();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.91);
		fix.setLongitude(116.40);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		return map;
	}

	private static List<String> shown(GaodeMapActivity2 map) {
		List<String> names = new ArrayList<String>();
		for (List<JSONObject> group : map.groupedItems.values()) {
			for (JSONObject o : group) {
				names.add(o.optString("name"));
			}
		}
		return names;
	}

	@Test
	public void serviceProviderFilterNarrowsTheMembers() {
		StubServersSeed.members();
		GaodeMapActivity2 map = openMap("13900000501", "001");
		assertTrue(AppSession.await(() -> shown(map).contains("销售部一店") && shown(map).contains("市场部二店")));
		assertEquals(View.VISIBLE, map.findViewById(R.id.service_type_layout).getVisibility());
		assertTrue(AppSession.await(() -> map.serviceTypes.size() >= 3));

		map.findViewById(R.id.service_type_layout).performClick();
		ListView orgs = (ListView) map.serviceTypePopup.getContentView().findViewById(R.id.actions_listview);
		int market = -1;
		for (int i = 1; i < map.serviceTypes.size(); i++) {
			if ("12".equals(map.serviceTypes.get(i).optString("id"))) {
				market = i;
			}
		}
		orgs.performItemClick(null, market, market);
		assertEquals("市场部", map.serviceTypeText.getText().toString());
		assertTrue(AppSession.await(() -> shown(map).contains("市场部二店") && !shown(map).contains("销售部一店")));
	}

	@Test
	public void retailerLevelFilterNarrowsTheMembers() {
		StubServersSeed.members();
		GaodeMapActivity2 map = openMap("13900000502", "002");
		assertTrue(AppSession.await(() -> shown(map).contains("销售部一店") && shown(map).contains("市场部二店")));
		assertEquals(View.VISIBLE, map.findViewById(R.id.type_level_layout).getVisibility());
		assertTrue(AppSession.await(() -> map.levelRules.size() >= 3));

		map.findViewById(R.id.type_level_layout).performClick();
		ListView levels = (ListView) map.levelRulePopup.getContentView().findViewById(R.id.actions_listview);
		int gold = -1;
		for (int i = 1; i < map.levelRules.size(); i++) {
			if ("2".equals(map.levelRules.get(i).optString("level"))) {
				gold = i;
			}
		}
		levels.performItemClick(null, gold, gold);
		assertEquals("金牌零售商", map.levelRuleText.getText().toString());
		assertTrue(AppSession.await(() -> shown(map).contains("市场部二店") && !shown(map).contains("销售部一店")));
		assertFalse(shown(map).contains("演示零售店"));
	}

	/** two members: one under 销售部 at level 1, one under 市场部 at level 2 (once per JVM) */
	static final class StubServersSeed {
		private static boolean done;

		static synchronized void members() {
			AppSession.servers();
			if (!done) {
				StubServers.addMember("销售部一店", "11", "1", "39.9200", "116.4100");
				StubServers.addMember("市场部二店", "12", "2", "39.9300", "116.4200");
				done = true;
			}
		}
	}
}
