package com.selvono.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.im.entity.IMMessage;
import com.selvono.stubserver.ImGateway;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;
import com.selvono.support.ImPeer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 群里发的消息：有人读了，未读人数变化，点开看谁读了谁没读 */
@RunWith(RobolectricTestRunner.class)
public class ReadReceiptJobTest {

	@Test
	public void groupMessageUnreadCountAndWhoHasRead() throws Exception {
		AppSession.servers();
		ImGateway.Group g = StubServers.addFixedGroup("已读测试群", "13800000001", "13800000002", "13800000003");
		ChatActivity a = ChatJobTest.openChat(g.id, 1);
		ImGateway.Message before = ChatJobTest.lastFrom("13800000001");
		ChatJobTest.type(a, "请大家看一下");
		assertTrue(AppSession.await(() -> ChatJobTest.lastFrom("13800000001") != before));
		ImGateway.Message sent = ChatJobTest.lastFrom("13800000001");
		assertTrue(AppSession.await(() -> a.messages.get(a.messages.size() - 1).localId.equals(sent.id)));
		IMMessage m = a.messages.get(a.messages.size() - 1);

		// 李四读了
		ImPeer.login("13800000002").request("/mchl/msgReadStatus",
				new JSONObject().put("msgIds", new JSONArray().put(sent.id)).put("groupId", g.id));
		ChatJobTest.sync(RuntimeEnvironment.getApplication());
		assertTrue(AppSession.await(() -> m.getUnReadNumber() == 1));
		ListView list = (ListView) a.findViewById(R.id.list_view);
		View row = a.chatAdapter.getView(a.messages.indexOf(m), null, list);
		TextView unread = (TextView) row.findViewById(R.id.msg_base_right).findViewById(R.id.tv_unread_indicator);
		assertEquals(View.VISIBLE, unread.getVisibility());
		assertEquals("1人未读", unread.getText().toString());

		unread.performClick();
		Intent who = shadowOf(a).getNextStartedActivity();
		assertEquals(UnreadMembersActivity.class.getName(), who.getComponent().getClassName());
		assertEquals(sent.id, who.getStringExtra("id"));
		UnreadMembersActivity u = Robolectric.buildActivity(UnreadMembersActivity.class, who).setup().get();
		assertTrue(AppSession.await(() -> u.readUsers != null && u.unreadUsers != null));
		assertEquals("未读(1)", ((Button) u.leftButton).getText().toString());
		assertEquals("已读(1)", ((Button) u.rightButton).getText().toString());
		// 先列出的是未读的人；点"已读"列出读了的
		assertEquals("13800000003", u.contactItems.get(0).user.id);
		u.rightButton.performClick();
		assertEquals("13800000002", u.contactItems.get(0).user.id);
		assertEquals(1, u.contactItems.size());
	}
}
