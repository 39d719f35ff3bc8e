package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.selvono.R;
import com.selvono.access.activity.AccessPictureActivity;
import com.selvono.access.activity.AccessRecordDialog;
import com.selvono.access.js.CaptureFunc;
import com.selvono.access.js.RecordingFunc;
import com.selvono.access.js.VideoFunc;
import com.selvono.im.activity.ImageChooserActivity;
import com.selvono.im.activity.ImageGridActivity;
import com.selvono.net.FilePathUtils;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;
import com.selvono.support.DeviceMediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** 拍照、录像、录音并上传，播放录音（capturefunc / videofunc / recordingfunc）；相机和录音机是设备的 */
@RunWith(RobolectricTestRunner.class)
public class WebCaptureJobTest {

	private static final String UPLOAD = "https://upload.example/xweb/v1/upload";

	private DeviceMediaStore mediaStore;

	@Before
	public void device() {
		mediaStore = DeviceMediaStore.install();
	}


	/** 页面的调用打开的取景界面，及它向设备相机要的 intent */
	private static ShadowActivity.IntentForResult camera(WebViewActivity home, AccessPictureActivity[] holder) {
		Intent trampoline = AppSession.nextStarted(home);
		assertEquals(AccessPictureActivity.class.getName(), trampoline.getComponent().getClassName());
		holder[0] = Robolectric.buildActivity(AccessPictureActivity.class, trampoline).setup().get();
		return shadowOf(holder[0]).getNextStartedActivityForResult();
	}

	@Test
	public void photoIsTakenAndUploaded() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		CaptureFunc capture = (CaptureFunc) shadowOf(home.webView).getJavascriptInterface("capturefunc");
		capture.goPhoto("{\"sCallback\":\"photo\",\"fCallback\":\"photoFail\",\"backType\":\"1\",\"uploadUrl\":\"" + UPLOAD + "\"}");
		AccessPictureActivity[] picture = new AccessPictureActivity[1];
		ShadowActivity.IntentForResult shot = camera(home, picture);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// 设备相机把照片写到要求的位置
		assertTrue(shot.intent.hasExtra(MediaStore.EXTRA_OUTPUT));
		File out = mediaStore.scanned;
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream os = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		shadowOf(picture[0]).receiveResult(shot.intent, Activity.RESULT_OK, null);
		assertTrue(picture[0].isFinishing());

		List<String> calls = AppSession.awaitHeard(home.webView, "photo", 2);
		assertEquals(true, new JSONObject(calls.get(0)).getBoolean("isUpload"));
		JSONObject uploaded = new JSONObject(calls.get(1));
		assertEquals("200", uploaded.getString("code"));
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(out.toPath()), StubServers.file(uploaded.getString("fId"))));

		// 不拍了：页面听到取消
		capture.goPhoto("{\"sCallback\":\"photo2\",\"backType\":\"1\"}");
		shot = camera(home, picture);
		shadowOf(picture[0]).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
		assertEquals("cancel", new JSONObject(AppSession.awaitHeard(home.webView, "photo2", 1).get(0)).getString("statusApi"));
	}

	@Test
	public void photoIsPickedFromTheAlbum() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		File older = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/IMG_1.png");
		File shop = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/IMG_2.png");
		shop.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		for (File f : new File[] { shop, older }) {
			FileOutputStream os = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
			mediaStore.photos.add(f);
		}
		CaptureFunc capture = (CaptureFunc) shadowOf(home.webView).getJavascriptInterface("capturefunc");
		capture.fromImgLibrary("{\"sCallback\":\"picked\",\"backType\":\"1\"}");
		Intent albums = AppSession.nextStarted(home);
		ImageChooserActivity chooser = Robolectric.buildActivity(ImageChooserActivity.class, albums).setup().get();
		android.widget.ListView buckets = (android.widget.ListView) chooser.findViewById(R.id.image_list);
		assertTrue(AppSession.await(() -> buckets.getAdapter().getCount() == 1));
		buckets.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult grid = shadowOf(chooser).getNextStartedActivityForResult();
		ImageGridActivity images = Robolectric.buildActivity(ImageGridActivity.class, grid.intent).setup().get();
		((android.widget.GridView) images.findViewById(R.id.image_grid)).performItemClick(null, 0, 0);
		assertTrue(images.isFinishing());
		shadowOf(chooser).receiveResult(grid.intent, shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
		assertTrue(chooser.isFinishing());

		JSONObject picked = new JSONObject(AppSession.awaitHeard(home.webView, "picked", 1).get(0));
		assertEquals(shop.getAbsolutePath(), picked.getString("imgPath"));
		assertEquals("IMG_2.png", picked.getString("imgName"));
		assertTrue(picked.getString("imgData").length() > 0);

		// 打开相册又关掉：页面听到取消
		capture.fromImgLibrary("{\"sCallback\":\"picked2\"}");
		Robolectric.buildActivity(ImageChooserActivity.class, AppSession.nextStarted(home)).setup().destroy();
		assertEquals("cancel", new JSONObject(AppSession.awaitHeard(home.webView, "picked2", 1).get(0)).getString("statusApi"));
	}

	@Test
	public void videoIsRecordedAndUploaded() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "VID_0001.mp4");
		Files.write(video.toPath(), "mp4 frames".getBytes());
		mediaStore.video = video;

		VideoFunc videos = (VideoFunc) shadowOf(home.webView).getJavascriptInterface("videofunc");
		videos.goPhotograph("{\"sCallback\":\"video\",\"fCallback\":\"videoFail\",\"maxTime\":\"15\",\"uploadUrl\":\"yes\"}");
		AccessPictureActivity[] picture = new AccessPictureActivity[1];
		ShadowActivity.IntentForResult rec = camera(home, picture);
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, rec.intent.getAction());
		assertEquals(15, rec.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
		shadowOf(picture[0]).receiveResult(rec.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/video/media/1")));

		List<String> calls = AppSession.awaitHeard(home.webView, "video", 2);
		assertEquals(true, new JSONObject(calls.get(0)).getBoolean("isUpload"));
		JSONObject done = new JSONObject(calls.get(1));
		assertEquals(video.getAbsolutePath(), done.getString("videoPath"));
		assertEquals("VID_0001.mp4", done.getString("videoName"));
		assertEquals("mp4 frames", new String(StubServers.file(done.getString("fId"))));
		assertTrue(done.getString("fileUrl").endsWith(done.getString("fId")));

		videos.goPhotograph("{\"sCallback\":\"video2\",\"fCallback\":\"videoCancel\"}");
		rec = camera(home, picture);
		shadowOf(picture[0]).receiveResult(rec.intent, Activity.RESULT_CANCELED, null);
		assertEquals("false", new JSONObject(AppSession.awaitHeard(home.webView, "videoCancel", 1).get(0)).getString("status"));
	}

	@Test
	public void voiceIsRecordedUploadedAndPlayedBack() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		RecordingFunc recording = (RecordingFunc) shadowOf(home.webView).getJavascriptInterface("recordingfunc");
		recording.goRecord("{\"sCallback\":\"voice\",\"fCallback\":\"voiceFail\",\"uploadUrl\":\"" + UPLOAD + "\"}");
		AccessRecordDialog dialog = (AccessRecordDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.record_status_icon).performClick(); // 开始
		Field path = AccessRecordDialog.class.getDeclaredField("filePath");
		path.setAccessible(true);
		File amr = new File((String) path.get(dialog));
		Files.write(amr.toPath(), "#!AMR\n voice".getBytes()); // 设备的麦克风写下的录音
		Thread.sleep(1100);
		AppSession.await(() -> false, 100);
		dialog.findViewById(R.id.record_status_icon).performClick(); // 停止
		dialog.findViewById(R.id.record_ok).performClick();
		assertTrue(!dialog.isShowing());

		List<String> calls = AppSession.awaitHeard(home.webView, "voice", 2);
		assertEquals(true, new JSONObject(calls.get(0)).getBoolean("isUpload"));
		JSONObject done = new JSONObject(calls.get(1));
		assertEquals(amr.getAbsolutePath(), done.getString("recordPath"));
		assertEquals(amr.getName(), done.getString("recordName"));
		assertTrue(done.getInt("recordTime") >= 1);
		assertEquals("#!AMR\n voice", new String(StubServers.file(done.getString("fId"))));

		// 取消录音
		recording.goRecord("{\"sCallback\":\"voice2\"}");
		((AccessRecordDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.record_cancel).performClick();
		assertEquals("cancel", new JSONObject(AppSession.awaitHeard(home.webView, "voice2", 1).get(0)).getString("status"));
	}

	@Test
	public void pageAudioPlaysWithoutADialogFromThePackageOrTheServer() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		RecordingFunc recording = (RecordingFunc) shadowOf(home.webView).getJavascriptInterface("recordingfunc");
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		File bundled = new File(FilePathUtils.getInstance().getDefaultUnzipFile() + "/package/sounds/ding.amr");
		bundled.getParentFile().mkdirs();
		Files.write(bundled.toPath(), "#!AMR\n ding".getBytes());
		recording.openRecordNoUI("{\"recordPath\":\"sounds/ding.amr\"}");
		assertEquals(1, players.size());
		assertEquals(DataSource.toDataSource(bundled.getAbsolutePath()), players.get(0).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		String sha = StubServers.putFile("greeting.amr", "#!AMR\n hello".getBytes());
		recording.openRecordNoUI("{\"recordPath\":\"http://files.example:8081/file?method=download&path=kuc&sha=" + sha + "\"}");
		assertTrue(AppSession.await(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED));
	}
}
