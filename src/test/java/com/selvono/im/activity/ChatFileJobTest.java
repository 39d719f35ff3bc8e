package com.selvono.im.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
		ChatActivity a = ChatJobTest.openChat("lisi", 0);
		AppSession.forgetStarted();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		File doc = new File(a.getExternalFilesDir(null), "报价单.txt");
		byte[] data = "单价 100 元，数量 20。".getBytes(StandardCharsets.UTF_8);
		Files.write(doc.toPath(), data);

		AdapterView<?> more = (AdapterView<?>) a.findViewById(R.id.main_gridview);
		more.performItemClick(more.getAdapter().getView(2, null, more), 2, 2);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(FileChooserActivity.class.getName(), pick.getComponent().getClassName());
		ImGateway.Message before = ChatJobTest.lastFrom("zhangsan");
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));

		assertTrue(AppSession.await(() -> ChatJobTest.lastFrom("zhangsan") != before, 15000));
		ImGateway.Message m = ChatJobTest.lastFrom("zhangsan");
		assertEquals("IM_file", m.content.get("type"));
		@SuppressWarnings("unchecked")
		Map<String, Object> info = (Map<String, Object>) m.content.get("fileInfo");
		assertEquals("报价单.txt", info.get("name"));
		assertArrayEquals(data, StubServers.file(String.valueOf(info.get("sha"))));

		// 聊天记录每秒一批写进库
		assertTrue(AppSession.await(() -> com.selvono.im.manager.MessageHistoryManager.getInstance(a)
				.getMessagesByTarget("lisi").stream().anyMatch(x -> "IM_file".equals(x.content.optString("type")))));
		ChatFileActivity files = Robolectric.buildActivity(ChatFileActivity.class,
				new Intent().putExtra("type", "file").putExtra("targetId", "lisi")).setup().get();
		ListView list = (ListView) files.findViewById(R.id.chatlist_file);
		assertTrue(AppSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
	}

	@Test
	public void sendAlbumPictureThenViewIt() throws Exception {
		ChatActivity a = ChatJobTest.openChat("lisi", 0);
		AppSession.forgetStarted();
		File pic = new File(a.getExternalFilesDir(null), "门店.jpg");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB),
				"jpg", pic);
		byte[] data = Files.readAllBytes(pic.toPath());

		AdapterView<?> more = (AdapterView<?>) a.findViewById(R.id.main_gridview);
		more.performItemClick(more.getAdapter().getView(1, null, more), 1, 1);
		Intent album = shadowOf(a).getNextStartedActivity();
		assertEquals(com.photoselector.ui.PhotoSelectorActivity.class.getName(), album.getComponent().getClassName());
		ImGateway.Message before = ChatJobTest.lastFrom("zhangsan");
		ArrayList<com.photoselector.model.PhotoModel> photos = new ArrayList<com.photoselector.model.PhotoModel>();
		photos.add(new com.photoselector.model.PhotoModel(pic.getAbsolutePath()));
		shadowOf(a).receiveResult(album, Activity.RESULT_OK,
				new Intent().putExtra("photos", photos).putExtra("isOriginal", true));

		assertTrue(AppSession.await(() -> ChatJobTest.lastFrom("zhangsan") != before, 15000));
		ImGateway.Message m = ChatJobTest.lastFrom("zhangsan");
		assertEquals("IM_img", m.content.get("type"));
		@SuppressWarnings("unchecked")
		Map<String, Object> info = (Map<String, Object>) m.content.get("fileInfo");
		assertArrayEquals(data, StubServers.file(String.valueOf(info.get("sha"))));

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
}
