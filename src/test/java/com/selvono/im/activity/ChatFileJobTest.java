package com.selvono.im.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvono.R;
import com.selvono.im.entity.IMMessage;
import com.selvono.stubserver.ImGateway;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;
import com.selvono.support.DeviceMediaStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 发文件（更多 → 文件 → 选好）：分块传到文件服务器再发消息，聊天的"文件"页列出它；从相册发图片，点开看大图 */
@RunWith(RobolectricTestRunner.class)
public class ChatFileJobTest {

	@Test
	public void sendFileThenListItInChatFiles() throws Exception {
		ChatActivity a = ChatJobTest.openChat("13800000002", 0);
		AppSession.forgetStarted();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		File doc = new File(a.getExternalFilesDir(null), "报价单.txt");
		byte[] data = "单价 100 元，数量 20。".getBytes(StandardCharsets.UTF_8);
		Files.write(doc.toPath(), data);

		AdapterView<?> more = (AdapterView<?>) a.findViewById(R.id.main_gridview);
		more.performItemClick(more.getAdapter().getView(2, null, more), 2, 2);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(FileChooserActivity.class.getName(), pick.getComponent().getClassName());
		ImGateway.Message before = ChatJobTest.lastFrom("13800000001");
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));

		assertTrue(AppSession.await(() -> ChatJobTest.lastFrom("13800000001") != before, 15000));
		ImGateway.Message m = ChatJobTest.lastFrom("13800000001");
		assertEquals("IM_file", m.content.get("type"));
		@SuppressWarnings("unchecked")
		Map<String, Object> info = (Map<String, Object>) m.content.get("fileInfo");
		assertEquals("报价单.txt", info.get("name"));
		assertArrayEquals(data, StubServers.file(String.valueOf(info.get("sha"))));

		// 聊天记录每秒一批写进库
		assertTrue(AppSession.await(() -> com.selvono.im.manager.MessageHistoryManager.getInstance(a)
				.getMessagesByTarget("13800000002").stream().anyMatch(x -> "IM_file".equals(x.content.optString("type")))));
		ChatFileActivity files = Robolectric.buildActivity(ChatFileActivity.class,
				new Intent().putExtra("type", "file").putExtra("targetId", "13800000002")).setup().get();
		ListView list = (ListView) files.findViewById(R.id.chatlist_file);
		assertTrue(AppSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
	}

	@Test
	public void sendAlbumPictureThenViewIt() throws Exception {
		ChatActivity a = ChatJobTest.openChat("13800000002", 0);
		AppSession.forgetStarted();
		File pic = new File(a.getExternalFilesDir(null), "门店.jpg");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB),
				"jpg", pic);
		byte[] data = Files.readAllBytes(pic.toPath());

		assertArrayEquals(data, lastImageSent(pickFromAlbum(a, pic, true)));

		// 点图片看大图
		IMMessage shown = a.messages.get(a.messages.size() - 1);
		ListView list = (ListView) a.findViewById(R.id.list_view);
		View row = a.chatAdapter.getView(a.messages.indexOf(shown), null, list);
		row.findViewById(R.id.msg_base_right).findViewById(R.id.chatting_content_base).performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageViewPagerActivity.class.getName(), view.getComponent().getClassName());
		ArrayList<String> paths = view.getStringArrayListExtra("path");
		assertEquals(paths.size() - 1, view.getIntExtra("cur", -1));
		assertArrayEquals(data, Files.readAllBytes(new File(paths.get(paths.size() - 1)).toPath()));
		Robolectric.buildActivity(ImageViewPagerActivity.class, view).setup();
	}

	/** 更多 → 相册，选好这张（original：发原图）；返回选之前发出的最后一条 */
	private static ImGateway.Message pickFromAlbum(ChatActivity a, File pic, boolean original) {
		AdapterView<?> more = (AdapterView<?>) a.findViewById(R.id.main_gridview);
		more.performItemClick(more.getAdapter().getView(1, null, more), 1, 1);
		Intent album = shadowOf(a).getNextStartedActivity();
		assertEquals(com.photoselector.ui.PhotoSelectorActivity.class.getName(), album.getComponent().getClassName());
		ImGateway.Message before = ChatJobTest.lastFrom("13800000001");
		ArrayList<com.photoselector.model.PhotoModel> photos = new ArrayList<com.photoselector.model.PhotoModel>();
		photos.add(new com.photoselector.model.PhotoModel(pic.getAbsolutePath()));
		shadowOf(a).receiveResult(album, Activity.RESULT_OK,
				new Intent().putExtra("photos", photos).putExtra("isOriginal", original));
		return before;
	}

	/** 发出的最后一条图片消息在文件服务器上的内容 */
	private static byte[] lastImageSent(ImGateway.Message before) {
		assertTrue(AppSession.await(() -> ChatJobTest.lastFrom("13800000001") != before, 15000));
		ImGateway.Message m = ChatJobTest.lastFrom("13800000001");
		assertEquals("IM_img", m.content.get("type"));
		@SuppressWarnings("unchecked")
		Map<String, Object> info = (Map<String, Object>) m.content.get("fileInfo");
		return StubServers.file(String.valueOf(info.get("sha")));
	}

	@Test
	public void sendCameraPhotoAsPng() throws Exception {
		DeviceMediaStore mediaStore = DeviceMediaStore.install();
		ChatActivity a = ChatJobTest.openChat("13800000002", 0);
		AppSession.forgetStarted();
		AdapterView<?> more = (AdapterView<?>) a.findViewById(R.id.main_gridview);
		more.performItemClick(more.getAdapter().getView(0, null, more), 0, 0);
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		// 设备相机把照片写到要求的位置
		File shot = mediaStore.scanned;
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB),
				"jpg", shot);
		ImGateway.Message before = ChatJobTest.lastFrom("13800000001");
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		byte[] sent = lastImageSent(before);
		// 照片另存成 PNG 再发
		assertEquals("PNG", new String(sent, 1, 3, StandardCharsets.US_ASCII));
		assertEquals(64, android.graphics.BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
	}

	@Test
	public void sendAlbumPictureCompressed() throws Exception {
		ChatActivity a = ChatJobTest.openChat("13800000002", 0);
		AppSession.forgetStarted();
		File pic = new File(a.getExternalFilesDir(null), "样品.png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB),
				"png", pic);
		byte[] sent = lastImageSent(pickFromAlbum(a, pic, false));
		// 不发原图：压缩成 JPEG 再发
		assertEquals(0xFF, sent[0] & 0xFF);
		assertEquals(0xD8, sent[1] & 0xFF);
		assertEquals(40, android.graphics.BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
	}

	private static void touch(View v, int action, float y) {
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	@Test
	public void holdToRecordVoice() throws Exception {
		DeviceMediaStore.install();
		ChatActivity a = ChatJobTest.openChat("13800000002", 0);
		// 切到语音：设备的录音机先录一段试音，下一次按下时看得到它才算允许录音
		a.findViewById(R.id.img_keyboard).performClick();
		File records = new File(com.selvono.im.util.FilePathUtils.getIntance(a).getDefaultRecordPath());
		records.mkdirs();
		Files.write(new File(records, "test.amr").toPath(), new byte[] { 1 });
		View record = a.findViewById(R.id.btn_record);
		float bottom = a.getResources().getDisplayMetrics().heightPixels - 10;
		ImGateway.Message before = ChatJobTest.lastFrom("13800000001");

		// 不到一秒就松开：删掉，不发
		touch(record, android.view.MotionEvent.ACTION_DOWN, bottom);
		File tooShort = new File(a.fileSavePath);
		Files.write(tooShort.toPath(), new byte[] { 2 });
		touch(record, android.view.MotionEvent.ACTION_UP, bottom);
		assertFalse(tooShort.exists());

		Thread.sleep(5);
		touch(record, android.view.MotionEvent.ACTION_DOWN, bottom);
		byte[] voice = "#!AMR\n语音".getBytes(StandardCharsets.UTF_8);
		Files.write(new File(a.fileSavePath).toPath(), voice);
		assertTrue(AppSession.await(() -> a.recordSeconds >= 1));
		touch(record, android.view.MotionEvent.ACTION_UP, bottom);
		assertTrue(AppSession.await(() -> ChatJobTest.lastFrom("13800000001") != before, 15000));
		ImGateway.Message m = ChatJobTest.lastFrom("13800000001");
		assertEquals("IM_audio", m.content.get("type"));
		assertEquals("1", String.valueOf(m.content.get("time")));
		@SuppressWarnings("unchecked")
		Map<String, Object> info = (Map<String, Object>) m.content.get("fileInfo");
		assertArrayEquals(voice, StubServers.file(String.valueOf(info.get("sha"))));
	}
}
