package com.selvono.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.selvono.R;
import com.selvono.im.entity.IMMessage;
import com.selvono.stubserver.ImGateway;
import com.selvono.support.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 长按自己发的文字：两分钟内撤回（超时不让撤），复制 */
@RunWith(RobolectricTestRunner.class)
public class MessageActionsJobTest {

	/** 发一条文字，等服务器收下；返回它在列表里的样子 */
	private static IMMessage send(ChatActivity a, String text) {
		ImGateway.Message before = ChatJobTest.lastFrom("zhangsan");
		ChatJobTest.type(a, text);
		assertTrue(AppSession.await(() -> ChatJobTest.lastFrom("zhangsan") != before));
		String id = ChatJobTest.lastFrom("zhangsan").id;
		assertTrue(AppSession.await(() -> a.messages.get(a.messages.size() - 1).localId.equals(id)));
		return a.messages.get(a.messages.size() - 1);
	}

	/** 长按这条消息的文字，返回弹出的菜单 */
	private static ShadowAlertDialog longPress(ChatActivity a, IMMessage m) {
		ListView list = (ListView) a.findViewById(R.id.list_view);
		int i = a.messages.indexOf(m);
		View row = a.chatAdapter.getView(i, null, list);
		row.findViewById(R.id.msg_base_right).findViewById(R.id.chatting_content_itv).performLongClick();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void withdrawOwnTextWithinTwoMinutes() {
		ChatActivity a = ChatJobTest.openChat("lisi", 0);
		IMMessage m = send(a, "发错人了");
		longPress(a, m).clickOnItem(1);
		ImGateway.Message onServer = ChatJobTest.lastFrom("zhangsan");
		assertTrue(AppSession.await(() -> "sys".equals(m.content.optString("type"))));
		assertTrue(onServer.withdrawn);
		assertEquals("你" + a.getString(R.string.message_chat_record_alert), m.content.optString("content"));
	}

	@Test
	public void withdrawRefusedAfterTwoMinutesAndCopy() {
		ChatActivity a = ChatJobTest.openChat("lisi", 0);
		IMMessage m = send(a, "三分钟前的话");
		m.time -= 3 * 60 * 1000L;
		longPress(a, m).clickOnItem(1);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("超过两分钟不能撤回", shadowOf(refused).getMessage().toString());
		AppSession.await(() -> false, 500);
		assertFalse(ChatJobTest.lastFrom("zhangsan").withdrawn);
		assertEquals("IM_txt", m.content.optString("type"));

		longPress(a, m).clickOnItem(0);
		ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("三分钟前的话", cb.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
