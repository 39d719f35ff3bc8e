package com.selvono.im.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.im.activity.ChatActivity;
import com.selvono.im.entity.Notice;
import com.selvono.im.manager.NoticeManager;
import com.selvono.support.AppSession;
import com.selvono.support.ImPeer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 最近会话：新消息与未读数、置顶、草稿、点开、删除、搜聊天记录 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListJobTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static void sync(Application app) {
		Intent ring = new Intent("com.selvono.xsimple.pushmsg_crm");
		ring.putExtra("package", app.getPackageName());
		app.sendBroadcast(ring);
	}

	private static View row(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (title.equals(((TextView) v.findViewById(R.id.chat_notice_item_title)).getText().toString())) {
				return v;
			}
		}
		return null;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void newMessagesShowWithUnreadCountAndOpenChat() throws Exception {
		AppSession.login("13800000001", "246810");
		IMMainFragmentActivity a = Robolectric.buildActivity(IMMainFragmentActivity.class).setup().get();
		AppSession.forgetStarted();
		ListView list = (ListView) a.findViewById(R.id.contacts);
		ImPeer lisi = ImPeer.login("13800000002");
		lisi.sendText("13800000001", "chat", "明天拜访客户");
		sync(app);
		assertTrue(AppSession.await(() -> row(list, "李四") != null));
		Thread.sleep(1000); // 服务器的发送时间以秒计
		lisi.sendText("13800000001", "chat", "记得带合同");
		sync(app);
		assertTrue(AppSession.await(() -> {
			View r = row(list, "李四");
			return r != null && "2".equals(text(r, R.id.chat_notice_item_badge));
		}));
		View r = row(list, "李四");
		assertEquals("记得带合同", text(r, R.id.chat_notice_item_message));

		r.findViewById(R.id.chat_notice_item_layout).performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13800000002", chat.getStringExtra("id"));
		assertEquals(0, chat.getIntExtra("type", -1));
	}

	@Test
	public void aMessageWithdrawnBeforeItArrivedIsStoredWithdrawn() throws Exception {
		AppSession.login("13800000001", "246810"); // 会话列表没打开
		ImPeer lisi = ImPeer.login("13800000002");
		String id = lisi.sendText("13800000001", "chat", "发错人了").optString("virtualMsgId");
		lisi.request("/api/msgWithdraw", new JSONObject().put("virtualMsgId", id));
		sync(app); // 消息和撤回一起到
		assertTrue(AppSession.await(() -> {
			Notice n = NoticeManager.getInstance(app).getNotice("13800000002");
			return n != null && n.content.contains("撤回");
		}));
		Thread.sleep(1500); // 每秒一次写库
		for (Notice n : NoticeManager.getInstance(app).getNotices()) {
			if ("13800000002".equals(n.id)) {
				assertTrue(n.content, n.content.contains("撤回"));
			}
		}
	}

	@Test
	public void draftShowsAndDeleteRemovesConversation() {
		AppSession.login("13800000001", "246810");
		IMMainFragmentActivity a = Robolectric.buildActivity(IMMainFragmentActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.contacts);
		ImPeer.login("13800000002").sendText("13800000001", "chat", "周报写了吗");
		sync(app);
		assertTrue(AppSession.await(() -> row(list, "李四") != null));
		// 聊天里写了一半就退出：留草稿
		org.robolectric.android.controller.ActivityController<ChatActivity> c = Robolectric
				.buildActivity(ChatActivity.class, new Intent().putExtra("id", "13800000002").putExtra("type", 0)).setup();
		((EditText) c.get().findViewById(R.id.et_input)).setText("周报还没");
		c.pause().stop().destroy();
		assertTrue(AppSession.await(() -> row(list, "李四").findViewById(R.id.chat_notice_item_draft).getVisibility() == View.VISIBLE));
		View r = row(list, "李四");
		assertEquals(View.VISIBLE, r.findViewById(R.id.chat_notice_item_draft).getVisibility());
		assertEquals("周报还没", text(r, R.id.chat_notice_item_message));

		r.findViewById(R.id.chat_notice_item_delete).performClick();
		assertNull(row(list, "李四"));
		// 草稿刚写进的会话等着每秒一次写库：删了以后也不再写回
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		for (Notice n : NoticeManager.getInstance(a).getNotices()) {
			assertTrue(!"13800000002".equals(n.id));
		}
	}

	@Test
	public void pinnedConversationStaysOnTop() throws Exception {
		AppSession.login("13800000001", "246810");
		IMMainFragmentActivity a = Robolectric.buildActivity(IMMainFragmentActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.contacts);
		ImPeer.login("13800000002").sendText("13800000001", "chat", "老客户回款了");
		sync(app);
		assertTrue(AppSession.await(() -> row(list, "李四") != null));
		Thread.sleep(1000);
		ImPeer.login("13800000003").sendText("13800000001", "chat", "活动方案发你了");
		sync(app);
		assertTrue(AppSession.await(() -> row(list, "王五") != null));
		assertEquals("王五", title(list, 0));

		// 李四的聊天资料里打开"置顶"
		com.selvono.im.activity.GroupInfoActivity info = Robolectric.buildActivity(
				com.selvono.im.activity.GroupInfoActivity.class,
				new Intent().putExtra("id", "13800000002").putExtra("type", 0)).setup().get();
		info.findViewById(R.id.top_switchbtn).performClick();
		assertTrue(AppSession.await(() -> "李四".equals(title(list, 0))));
		assertTrue(NoticeManager.isTopNotice("13800000002"));
		// 之后王五再来消息，李四仍在最上面
		ImPeer.login("13800000003").sendText("13800000001", "chat", "收到请回");
		sync(app);
		assertTrue(AppSession.await(() -> "收到请回".equals(text(row(list, "王五"), R.id.chat_notice_item_message))));
		assertEquals("李四", title(list, 0));
	}

	private static String title(ListView list, int i) {
		return text(list.getAdapter().getView(i, null, list), R.id.chat_notice_item_title);
	}

	@Test
	public void searchFindsChatHistory() {
		AppSession.login("13800000001", "246810");
		IMMainFragmentActivity a = Robolectric.buildActivity(IMMainFragmentActivity.class).setup().get();
		ImPeer.login("13800000002").sendText("13800000001", "chat", "报价单在邮箱里");
		sync(app);
		// 聊天记录写进库里（每秒一批）后才搜得到
		assertTrue(AppSession.await(() -> com.selvono.im.manager.MessageHistoryManager.getInstance(a)
				.getMessagesByTarget("13800000002").stream().anyMatch(m -> "报价单在邮箱里".equals(m.content.optString("content")))));
		((EditText) a.findViewById(R.id.search)).setText("报价单");
		ListView results = (ListView) a.findViewById(R.id.search_result);
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(1, results.getAdapter().getCount());
		((EditText) a.findViewById(R.id.search)).setText("");
		assertEquals(View.GONE, results.getVisibility());
	}
}
