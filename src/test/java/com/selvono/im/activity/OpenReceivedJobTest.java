package com.selvono.im.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selvono.R;
import com.selvono.app.other.WebViewActivity;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.manager.IMFileManager;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;
import com.selvono.support.ImPeer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** 打开收到的东西：文件先下载再打开，分享的链接在网页里打开 */
@RunWith(RobolectricTestRunner.class)
public class OpenReceivedJobTest {

	@Test
	public void receivedFileDownloadsThenOpens() throws Exception {
		ChatActivity a = ChatJobTest.openChat("13800000002", 0);
		AppSession.forgetStarted();
		byte[] data = "合同第一页".getBytes(StandardCharsets.UTF_8);
		String sha = StubServers.putFile("合同.txt", data);
		ImPeer.login("13800000002").send("13800000001", "chat", new JSONObject().put("type", "IM_file").put("content", "[文件]")
				.put("fileInfo", new JSONObject().put("name", "合同.txt").put("type", "txt").put("size", data.length)
						.put("sha", sha)));
		ChatJobTest.sync(RuntimeEnvironment.getApplication());
		IMMessage[] m = new IMMessage[1];
		assertTrue(AppSession.await(() -> (m[0] = a.messages.stream()
				.filter(x -> "IM_file".equals(x.content.optString("type"))).findFirst().orElse(null)) != null));
		ListView list = (ListView) a.findViewById(R.id.list_view);
		a.chatAdapter.getView(a.messages.indexOf(m[0]), null, list);
		IMFileManager files = IMFileManager.getInstance(a);
		// 点一下下载，下完再点打开
		if (files.getTransPercentage(m[0].fileId) != 100) {
			fileRow(a, list, m[0]).performClick();
		}
		assertTrue(AppSession.await(() -> files.getTransPercentage(m[0].fileId) == 100));
		fileRow(a, list, m[0]).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("text/plain", open.getType());
		assertArrayEquals(data, Files.readAllBytes(new File(open.getData().getPath()).toPath()));
	}

	private static View fileRow(ChatActivity a, ListView list, IMMessage m) {
		View row = a.chatAdapter.getView(a.messages.indexOf(m), null, list);
		return row.findViewById(R.id.msg_base_left).findViewById(R.id.fileLayout);
	}

	@Test
	public void sharedLinkOpensInWebPage() throws Exception {
		ChatActivity a = ChatJobTest.openChat("13800000002", 0);
		AppSession.forgetStarted();
		ImPeer.login("13800000002").send("13800000001", "chat", new JSONObject().put("type", "IM_share").put("content", "[分享]")
				.put("shareInfo", new JSONObject().put("url", "https://app.example/news/1.html").put("title", "新品发布")
						.put("content", "本周新品")));
		ChatJobTest.sync(RuntimeEnvironment.getApplication());
		IMMessage[] m = new IMMessage[1];
		assertTrue(AppSession.await(() -> (m[0] = a.messages.stream()
				.filter(x -> "IM_share".equals(x.content.optString("type"))).findFirst().orElse(null)) != null));
		ListView list = (ListView) a.findViewById(R.id.list_view);
		View row = a.chatAdapter.getView(a.messages.indexOf(m[0]), null, list);
		row.findViewById(R.id.msg_base_left).findViewById(R.id.chatting_content_base).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://app.example/news/1.html", web.getStringExtra("htmlPath"));
	}

	@Test
	public void receivedVoicePlaysWhenTapped() throws Exception {
		ChatActivity a = ChatJobTest.openChat("13800000002", 0);
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		byte[] voice = "#!AMR\n三秒".getBytes(StandardCharsets.UTF_8);
		String sha = StubServers.putFile("语音.amr", voice);
		ImPeer.login("13800000002").send("13800000001", "chat", new JSONObject().put("type", "IM_audio").put("content", "[语音]")
				.put("time", "3").put("fileInfo", new JSONObject().put("name", "语音.amr").put("type", "amr")
						.put("size", voice.length).put("sha", sha)));
		ChatJobTest.sync(RuntimeEnvironment.getApplication());
		IMMessage[] m = new IMMessage[1];
		assertTrue(AppSession.await(() -> (m[0] = a.messages.stream()
				.filter(x -> "IM_audio".equals(x.content.optString("type"))).findFirst().orElse(null)) != null));
		ListView list = (ListView) a.findViewById(R.id.list_view);
		// 显示出来就下载
		a.chatAdapter.getView(a.messages.indexOf(m[0]), null, list);
		IMFileManager files = IMFileManager.getInstance(a);
		assertTrue(AppSession.await(() -> files.getTransPercentage(m[0].fileId) == 100));
		View row = a.chatAdapter.getView(a.messages.indexOf(m[0]), null, list);
		row.findViewById(R.id.msg_base_left).findViewById(R.id.chatting_content_base).performClick();
		assertTrue(AppSession.await(() -> players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED)));
		String path = files.getFileBeanById(m[0].fileId).path;
		assertEquals(DataSource.toDataSource(path), players.get(players.size() - 1).getDataSource());
		assertArrayEquals(voice, Files.readAllBytes(new File(path).toPath()));
		// 听过的语音标为已读
		assertEquals(1, m[0].getReadFlag());
	}
}
