package com.selvono.access.gaodemap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.selvono.R;
import com.selvono.support.AppSession;
import com.selvono.support.DeviceGeocoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class MyLocationJobTest {

	@Test
	public void showsWhereIAmWithTheAddress() {
		DeviceGeocoder.place("北京市西城区金融大街1号", "北京市", "北京市", "西城区", 39.9150, 116.3600);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		AppSession.login("13800000003", "975310");
		GaodeMapActivity map = Robolectric.buildActivity(GaodeMapActivity.class).setup().get();

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9151);
		fix.setLongitude(116.3601);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		assertTrue(AppSession.await(() -> map.mMarker != null));
		assertEquals(map.getString(R.string.here), map.mMarker.getTitle());
		assertEquals("北京市西城区金融大街1号", map.mMarker.getSnippet());
		assertTrue(map.mMarker.isInfoWindowShown());
		assertEquals(39.9151, map.mMarker.getPosition().latitude, 1e-9);
	}
}
