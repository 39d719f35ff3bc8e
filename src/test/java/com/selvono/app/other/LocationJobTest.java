package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.selvono.app.main.cache.ModuleFuncCache;
import com.selvono.app.main.view.MainActivity;
import com.selvono.stubserver.Directory;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;
import com.selvono.support.DeviceGeocoder;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class LocationJobTest {

	@Test
	public void signInAtTheNearestPlaceWithACustomer() {
		AppSession.servers();
		Directory.Customer near = StubServers.addCustomer("签到旁的客户", "010", "39.9088", "116.3976", "13900000401");
		StubServers.addAccount("13900000401", "111111", "签到用户", "11");
		DeviceGeocoder.place("北京市东城区东长安街天安门", "北京市", "北京市", "东城区", 39.9087, 116.3975);
		DeviceGeocoder.place("北京市东城区王府井大街", "北京市", "北京市", "东城区", 39.9150, 116.4040);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		AppSession.login("13900000401", "111111");
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(AppSession.await(() -> ModuleFuncCache.isUnzipped("signRecord")));
		int before = StubServers.signIns().size();

		LocationActivity sign = Robolectric.buildActivity(LocationActivity.class).setup().get();
		// 还没有定位就提交：服务器不收
		sign.pickerLayout.performClick();
		assertTrue(AppSession.await(() -> "没有定位信息".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(before, StubServers.signIns().size());

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9089);
		fix.setLongitude(116.3977);
		fix.setAccuracy(30);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix);
		assertTrue(AppSession.await(() -> "北京市东城区东长安街天安门".equals(sign.poiTitleView.getText().toString())));
		assertEquals("北京市东城区东长安街天安门", sign.locationTextView.getText().toString());

		// 附近的客户，选第一个
		sign.addressLayout.performClick();
		assertTrue(AppSession.await(() -> sign.list1 != null && !sign.list1.isEmpty()));
		assertEquals("签到旁的客户", sign.list1.get(0).optString("title"));
		sign.poiListView.performItemClick(null, 0, 0);

		AppSession.forgetStarted();
		sign.pickerLayout.performClick();
		assertTrue(AppSession.await(() -> StubServers.signIns().size() == before + 1));
		Map<String, Object> record = StubServers.signIns().get(before);
		assertEquals("13900000401", record.get("loginName"));
		assertEquals(near.id, String.valueOf(record.get("customerId")));
		assertEquals("北京市", record.get("city"));
		assertEquals("39.9089", record.get("latitude"));
		assertTrue(AppSession.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		Intent log = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(log.getStringExtra("htmlPath").endsWith("/signRecord/index.html"));
	}

	@Test
	public void signInWithAPhotoUploadsItFirst() throws Exception {
		AppSession.servers();
		StubServers.addAccount("13900000402", "111111", "拍照签到", "11");
		DeviceGeocoder.place("北京市朝阳区建国路88号", "北京市", "北京市", "朝阳区", 39.9080, 116.4600);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		AppSession.login("13900000402", "111111");
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(AppSession.await(() -> ModuleFuncCache.isUnzipped("signRecord")));
		LocationActivity sign = Robolectric.buildActivity(LocationActivity.class).setup().get();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9081);
		fix.setLongitude(116.4601);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) sign.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		assertTrue(AppSession.await(() -> !sign.latitude.isEmpty()));

		// 拍照：设备有存储卡，相机把照片写到给它的路径
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		org.robolectric.Robolectric.setupContentProvider(MediaScanner.class, android.provider.MediaStore.AUTHORITY);
		AppSession.forgetStarted();
		sign.pictureHintView.performClick();
		Intent take = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		android.app.Activity picture = Robolectric.buildActivity(
				com.selvono.access.activity.AccessPictureActivity.class, take).setup().get();
		Intent camera = shadowOf(picture).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertTrue(camera.hasExtra(android.provider.MediaStore.EXTRA_OUTPUT));
		android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		java.io.File photo = new java.io.File(take.getStringExtra("path"));
		photo.getParentFile().mkdirs();
		try (java.io.FileOutputStream o = new java.io.FileOutputStream(photo)) {
			shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
		}
		shadowOf(picture).receiveResult(camera, android.app.Activity.RESULT_OK, null);
		assertTrue(AppSession.await(() -> sign.photoView.getVisibility() == View.VISIBLE));

		int before = StubServers.signIns().size();
		sign.pickerLayout.performClick();
		assertTrue(AppSession.await(() -> StubServers.signIns().size() == before + 1));
		String fileId = String.valueOf(StubServers.signIns().get(before).get("picFileId"));
		byte[] stored = StubServers.file(fileId);
		assertTrue(fileId, stored != null);
		assertEquals(photo.length(), stored.length);
	}

	/** the host's media scanner: the platform asks it for a content address of the camera's output file */
	public static final class MediaScanner extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(android.net.Uri u) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) {
			return null;
		}

		@Override
		public int delete(android.net.Uri u, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) {
			return 0;
		}
	}
}
