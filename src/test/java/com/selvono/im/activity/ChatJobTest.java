package com.selvono.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.selvono.R;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.stubserver.ImGateway;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;
import com.selvono.support.ImPeer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 聊天：发文字（空文字提示）和表情，在群里 @ 人，发不出去的点红点重发，收到并显示（已读回报、通知、锁屏弹窗） */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

	private final Application app = RuntimeEnvironment.getApplication();

	static ImGateway.Message lastFrom(String sender) {
		List<ImGateway.Message> all = StubServers.messages();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).sender.equals(sender)) {
				return all.get(i);
			}
		}
		return null;
	}

	/** 登录张三，打开与 id 的聊天 */
	static ChatActivity openChat(String id, int type) {
		AppSession.login("13800000001", "246810");
		return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("id", id).putExtra("type", type))
				.setup().get();
	}

	/** 应用的同步广播（门铃和定时器都这样发） */
	static void sync(Context app) {
		Intent ring = new Intent("com.selvono.xsimple.pushmsg_crm");
		ring.putExtra("package", app.getPackageName());
		app.sendBroadcast(ring);
	}

	/** 输入并点发送；发送键有连点过滤（800 ms 内任何一次点击之后的都不算），先等过这段时间 */
	static void type(ChatActivity a, String text) {
		((EditText) a.findViewById(R.id.et_input)).setText(text);
		try {
			Thread.sleep(850);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		a.findViewById(R.id.btn_send).performClick();
	}

	@Test
	public void sendTextToColleague() throws Exception {
		ChatActivity a = openChat("13800000002", 0);
		ImGateway.Message before = lastFrom("13800000001");
		// 空的不发
		type(a, "");
		assertEquals(a.getString(R.string.chat_content_is_empty), ShadowToast.getTextOfLatestToast());

		type(a, "你好，李四 😀");
		assertTrue(AppSession.await(() -> lastFrom("13800000001") != before));
		ImGateway.Message m = lastFrom("13800000001");
		assertEquals("[13800000002]", m.receivers.toString());
		assertEquals("chat", m.content.get("mk"));
		assertEquals("你好，李四 😀", com.selvono.im.manager.IMMsgCenter.unicode2String((String) m.content.get("content")));
		// 本地记录换成服务器的消息号，状态为已发出
		assertTrue(AppSession.await(() -> {
			IMMessage last = a.messages.get(a.messages.size() - 1);
			return last.localId.equals(m.id) && last.sendStatus == 1;
		}));
		assertEquals("", ((EditText) a.findViewById(R.id.et_input)).getText().toString());
		// 李四那边收得到
		assertTrue(StubServers.pending("13800000002").stream().anyMatch(e -> e.msgID.equals(m.id)));
	}

	@Test
	public void sendEmojiFromPanel() {
		ChatActivity a = openChat("13800000002", 0);
		a.findViewById(R.id.btn_expression).performClick();
		android.view.ViewGroup pager = (android.view.ViewGroup) a.findViewById(R.id.img_pager);
		assertTrue(AppSession.await(() -> pager.getChildCount() > 0));
		android.widget.GridView faces = (android.widget.GridView) pager.getChildAt(0);
		faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
		EditText input = (EditText) a.findViewById(R.id.et_input);
		String face = input.getText().toString();
		assertTrue(face, face.matches("k_n_d_f0[0-9]{2}"));
		ImGateway.Message before = lastFrom("13800000001");
		type(a, face);
		assertTrue(AppSession.await(() -> lastFrom("13800000001") != before));
		assertEquals(face, com.selvono.im.manager.IMMsgCenter.unicode2String((String) lastFrom("13800000001").content.get("content")));
	}

	@Test
	public void mentionGroupMember() throws Exception {
		AppSession.servers();
		ImGateway.Group g = StubServers.addFixedGroup("提到测试群", "13800000001", "13800000002", "13800000003");
		ChatActivity a = openChat(g.id, 1);
		AppSession.forgetStarted();
		EditText input = (EditText) a.findViewById(R.id.et_input);
		input.append("@");
		Intent choose = shadowOf(a).getNextStartedActivity();
		assertEquals(ChooseMembersActivity.class.getName(), choose.getComponent().getClassName());
		ChooseMembersActivity c = Robolectric.buildActivity(ChooseMembersActivity.class, choose).setup().get();
		ListView members = (ListView) c.findViewById(R.id.lv_member);
		// 所有人、李四、王五（自己不在里面）
		assertTrue(AppSession.await(() -> members.getAdapter().getCount() == 3));
		int lisi = 1;
		members.performItemClick(members.getAdapter().getView(lisi, null, members), lisi, lisi);
		c.findViewById(R.id.button_right).performClick();
		shadowOf(a).receiveResult(choose, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		input.append("看一下");
		assertEquals("@李四 看一下", input.getText().toString());
		Thread.sleep(850);
		ImGateway.Message before = lastFrom("13800000001");
		a.findViewById(R.id.btn_send).performClick();
		assertTrue(AppSession.await(() -> lastFrom("13800000001") != before));
		assertEquals("@李四 看一下", com.selvono.im.manager.IMMsgCenter.unicode2String((String) lastFrom("13800000001").content.get("content")));
	}

	@Test
	public void failedMessageResentByTappingItsMark() {
		AppSession.servers();
		// 张三还没进这个群：发不出去
		ImGateway.Group g = StubServers.addFixedGroup("重发测试群", "13800000002", "13800000003");
		ChatActivity a = openChat(g.id, 1);
		type(a, "我也来了");
		IMMessage m = a.messages.get(a.messages.size() - 1);
		assertTrue(AppSession.await(() -> m.sendStatus == -1));
		ListView list = (ListView) a.findViewById(R.id.list_view);
		android.view.View row = a.chatAdapter.getView(a.messages.indexOf(m), null, list);
		android.view.View mark = row.findViewById(R.id.msg_base_right).findViewById(R.id.status_base);
		assertEquals(android.view.View.VISIBLE, mark.getVisibility());

		synchronized (StubServers.im()) {
			g.members.add("13800000001");
		}
		mark.performClick();
		assertTrue(AppSession.await(() -> m.sendStatus == 1));
		ImGateway.Message sent = lastFrom("13800000001");
		assertEquals(g.id, sent.groupId);
		assertEquals(m.localId, sent.id);
	}

	@Test
	public void receivedMessageShowsInOpenChatAndIsReportedRead() {
		ChatActivity a = openChat("13800000002", 0);
		ImPeer.login("13800000002").sendText("13800000001", "chat", "收到请回复");
		ImGateway.Message sent = lastFrom("13800000002");
		sync(app);
		assertTrue(AppSession.await(() -> a.messages.stream().anyMatch(m -> sent.id.equals(m.localId))));
		IMMessage shown = a.messages.stream().filter(m -> sent.id.equals(m.localId)).findFirst().get();
		assertEquals("收到请回复", shown.content.optString("content"));
		assertFalse(shown.sendFlag);
		ListView list = (ListView) a.findViewById(R.id.list_view);
		assertTrue(list.getAdapter().getCount() >= a.messages.size());
		// 打开着的聊天收到即回报已读
		assertTrue(AppSession.await(() -> sent.readAt.containsKey("13800000001")));
		// 通知：标题是发送人，点开经中转页到聊天
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("李四", shadowOf(n).getContentTitle().toString());
		assertEquals("收到请回复", shadowOf(n).getContentText().toString());
	}

	@Test
	public void lockScreenPopupOpensChatOnDoubleTap() {
		AppSession.login("13800000001", "246810");
		AppSession.forgetStarted();
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		ImPeer.login("13800000002").sendText("13800000001", "chat", "锁屏也要看到");
		sync(app);
		Intent[] popup = new Intent[1];
		assertTrue(AppSession.await(() -> {
			Intent i = shadowOf(app).getNextStartedActivity();
			if (i != null && KeyguardActivity.class.getName().equals(i.getComponent().getClassName())) {
				popup[0] = i;
			}
			return popup[0] != null;
		}));
		KeyguardActivity k = Robolectric.buildActivity(KeyguardActivity.class, popup[0]).setup().get();
		assertEquals(1, k.messages.size());
		assertEquals("锁屏也要看到", k.messages.get(0).content.optString("content"));
		ListView list = (ListView) k.findViewById(R.id.message_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertNull(shadowOf(k).getNextStartedActivity());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent jump = shadowOf(k).getNextStartedActivity();
		assertEquals(ChatMsgNotifyJumperActivity.class.getName(), jump.getComponent().getClassName());
		assertEquals("13800000002", jump.getStringExtra("id"));
		assertEquals(0, jump.getIntExtra("type", -1));
		ChatMsgNotifyJumperActivity j = Robolectric.buildActivity(ChatMsgNotifyJumperActivity.class, jump).setup().get();
		// 中转页 100 ms 后转到聊天
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		Intent[] chat = { shadowOf(j).getNextStartedActivity() };
		assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
		assertEquals("13800000002", chat[0].getStringExtra("id"));
	}
}
