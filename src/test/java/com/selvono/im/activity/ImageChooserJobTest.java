package com.selvono.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvono.R;
import com.selvono.access.AccessInstance;
import com.selvono.access.ImageChooseCallback;
import com.selvono.support.AppSession;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 网页选图：相册列表 → 相册里的图 → 选好的图交回给网页的回调 */
@RunWith(RobolectricTestRunner.class)
public class ImageChooserJobTest {

	/** 设备的媒体库（MediaStore 的提供者属于设备，不属于本应用） */
	public static final class DeviceMedia extends ContentProvider {
		static Cursor images;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri) ? images : null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private Activity home;
	private final List<String> chosen = new ArrayList<String>();
	private final boolean[] cancelled = new boolean[1];
	private String a1;
	private String a2;
	private String b1;

	private static String picture(File dir, String name, int color) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		FileOutputStream out = new FileOutputStream(f);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f.getAbsolutePath();
	}

	/** 设备上的图片：相机两张、截图一张（新的在前） */
	@Before
	public void deviceImages() throws Exception {
		home = AppSession.login("13800000001", "246810");
		File root = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		a1 = picture(new File(root, "DCIM/Camera"), "a1.png", Color.RED);
		a2 = picture(new File(root, "DCIM/Camera"), "a2.png", Color.GREEN);
		b1 = picture(new File(root, "Pictures/Screenshots"), "b1.png", Color.BLUE);
		MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME });
		c.addRow(new Object[] { a2, "1", "Camera" });
		c.addRow(new Object[] { b1, "2", "Screenshots" });
		c.addRow(new Object[] { a1, "1", "Camera" });
		DeviceMedia.images = c;
		Robolectric.buildContentProvider(DeviceMedia.class).create(MediaStore.AUTHORITY);
	}

	private ActivityController<ImageChooserActivity> controller;

	private ImageChooserActivity chooser(boolean single) {
		// 网页在首页里调用，传入的是首页这个 Activity
		AccessInstance.getInstance(home).startChooseImage(single,
				new ImageChooseCallback() {
					@Override
					public void onSelected(List<String> paths) {
						chosen.addAll(paths);
					}

					@Override
					public void onCancel() {
						cancelled[0] = true;
					}
				});
		Intent start = shadowOf(home).getNextStartedActivity();
		while (start != null && !ImageChooserActivity.class.getName().equals(start.getComponent().getClassName())) {
			start = shadowOf(home).getNextStartedActivity();
		}
		assertNotNull(start);
		controller = Robolectric.buildActivity(ImageChooserActivity.class, start).setup();
		final ImageChooserActivity a = controller.get();
		final ListView albums = (ListView) a.findViewById(R.id.image_list);
		assertTrue(AppSession.await(() -> albums.getAdapter().getCount() == 2));
		return a;
	}

	private static void tap(AdapterView<?> v, int i) {
		v.performItemClick(v.getAdapter().getView(i, null, v), i, i);
	}

	@Test
	public void pickSeveralImagesFromAnAlbum() {
		ImageChooserActivity a = chooser(false);
		assertEquals(Arrays.asList("Camera", "Screenshots"),
				Arrays.asList(a.imageBuckets.get(0).getBucketName(), a.imageBuckets.get(1).getBucketName()));
		tap((ListView) a.findViewById(R.id.image_list), 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageGridActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(5, open.getIntExtra("maxCount", 0));

		final ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, open).setup().get();
		AdapterView<?> images = (AdapterView<?>) grid.findViewById(R.id.image_grid);
		assertEquals(2, images.getAdapter().getCount());
		// 一张没选就确定：提示
		grid.findViewById(R.id.confirm).performClick();
		assertFalse(grid.isFinishing());
		assertEquals(grid.getString(R.string.nim_imagechooseractivity_mostOnePic), ShadowToast.getTextOfLatestToast());

		tap(images, 1);
		tap(images, 0);
		grid.findViewById(R.id.confirm).performClick();
		assertTrue(AppSession.await(() -> grid.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
		shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(grid).getResultIntent());

		// 交回的是缩放后另存的副本，顺序同点选顺序
		assertEquals(2, chosen.size());
		for (String p : chosen) {
			assertTrue(p, new File(p).length() > 0);
			assertFalse(p.equals(a1) || p.equals(a2));
		}
		assertTrue(a.isFinishing());
		assertFalse(cancelled[0]);
	}

	@Test
	public void singlePickReturnsTheOriginalAtOnce() {
		ImageChooserActivity a = chooser(true);
		tap((ListView) a.findViewById(R.id.image_list), 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, open).setup().get();
		tap((AdapterView<?>) grid.findViewById(R.id.image_grid), 0);
		assertTrue(grid.isFinishing());
		shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
		assertEquals(Arrays.asList(b1), chosen);
	}

	@Test
	public void cancellingTellsThePage() {
		ImageChooserActivity a = chooser(false);
		a.findViewById(R.id.button_right).performClick();
		assertTrue(a.isFinishing());
		controller.pause().stop().destroy();
		assertTrue(cancelled[0]);
		assertTrue(chosen.isEmpty());
	}
}
