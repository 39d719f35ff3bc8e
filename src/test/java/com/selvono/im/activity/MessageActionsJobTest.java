package com.selvono.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.selvono.R;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.stubserver.ImGateway;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 长按自己发的文字：两分钟内撤回（超时不让撤），复制，删除，转发给人或讨论组；清空聊天记录 */
@RunWith(RobolectricTestRunner.class)
public class MessageActionsJobTest {

	/** 发一条文字，等服务器收下；返回它在列表里的样子 */
	private static IMMessage send(ChatActivity a, String text) {
		ImGateway.Message before = ChatJobTest.lastFrom("13800000001");
		ChatJobTest.type(a, text);
		assertTrue(AppSession.await(() -> ChatJobTest.lastFrom("13800000001") != before));
		String id = ChatJobTest.lastFrom("13800000001").id;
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
		ChatActivity a = ChatJobTest.openChat("13800000002", 0);
		IMMessage m = send(a, "发错人了");
		longPress(a, m).clickOnItem(1);
		ImGateway.Message onServer = ChatJobTest.lastFrom("13800000001");
		assertTrue(AppSession.await(() -> "sys".equals(m.content.optString("type"))));
		assertTrue(onServer.withdrawn);
		assertEquals("你撤回了一条消息", m.content.optString("content"));
	}

	@Test
	public void forwardOwnTextToAnotherColleague() {
		ChatActivity a = ChatJobTest.openChat("13800000002", 0);
		IMMessage m = send(a, "周五前交报表");
		AppSession.forgetStarted();
		longPress(a, m).clickOnItem(3);
		Intent[] pick = new Intent[1];
		assertTrue(AppSession.await(() -> (pick[0] = shadowOf(a).getNextStartedActivity()) != null));
		assertEquals(TranspondActivity.class.getName(), pick[0].getComponent().getClassName());
		TranspondActivity t = Robolectric.buildActivity(TranspondActivity.class, pick[0]).setup().get();
		ListView targets = (ListView) t.findViewById(R.id.list_transpond_target);
		targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
		Intent person = shadowOf(t).getNextStartedActivity();
		assertEquals(AddressBookActivity.class.getName(), person.getComponent().getClassName());
		shadowOf(t).receiveResult(person, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("users", new ArrayList<String>(Arrays.asList("13800000003"))));
		assertTrue(t.isFinishing());

		ImGateway.Message before = ChatJobTest.lastFrom("13800000001");
		shadowOf(a).receiveResult(pick[0], shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
		assertTrue(AppSession.await(() -> ChatJobTest.lastFrom("13800000001") != before));
		ImGateway.Message fwd = ChatJobTest.lastFrom("13800000001");
		assertEquals("[13800000003]", fwd.receivers.toString());
		assertEquals("周五前交报表", com.selvono.im.manager.IMMsgCenter.unicode2String((String) fwd.content.get("content")));
	}

	@Test
	public void forwardOwnTextToDiscussionGroup() {
		AppSession.servers();
		ImGateway.Group g = StubServers.addDiscussionGroup("转发测试组", "13800000001", "13800000003");
		ChatActivity a = ChatJobTest.openChat("13800000002", 0);
		IMMessage m = send(a, "会议改到三点");
		AppSession.forgetStarted();
		longPress(a, m).clickOnItem(3);
		Intent[] pick = new Intent[1];
		assertTrue(AppSession.await(() -> (pick[0] = shadowOf(a).getNextStartedActivity()) != null));
		TranspondActivity t = Robolectric.buildActivity(TranspondActivity.class, pick[0]).setup().get();
		ListView targets = (ListView) t.findViewById(R.id.list_transpond_target);
		targets.performItemClick(targets.getAdapter().getView(1, null, targets), 1, 1);
		Intent group = shadowOf(t).getNextStartedActivity();
		assertEquals(SelectGroupActivity.class.getName(), group.getComponent().getClassName());
		SelectGroupActivity sg = Robolectric.buildActivity(SelectGroupActivity.class, group).setup().get();
		assertTrue(AppSession.await(() -> sg.groups.stream().anyMatch(x -> x.id.equals(g.id))));
		int i = 0;
		while (!sg.groups.get(i).id.equals(g.id)) {
			i++;
		}
		ListView groups = (ListView) sg.findViewById(R.id.list_select_group);
		groups.performItemClick(groups.getAdapter().getView(i, null, groups), i, i);
		shadowOf(t).receiveResult(group, shadowOf(sg).getResultCode(), shadowOf(sg).getResultIntent());

		ImGateway.Message before = ChatJobTest.lastFrom("13800000001");
		shadowOf(a).receiveResult(pick[0], shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
		assertTrue(AppSession.await(() -> ChatJobTest.lastFrom("13800000001") != before));
		ImGateway.Message fwd = ChatJobTest.lastFrom("13800000001");
		assertEquals(g.id, fwd.groupId);
		assertEquals("group", fwd.content.get("mk"));
	}

	@Test
	public void deleteOneMessageThenClearChat() throws Exception {
		ChatActivity a = ChatJobTest.openChat("13800000002", 0);
		IMMessage first = send(a, "第一条");
		IMMessage second = send(a, "第二条");
		longPress(a, first).clickOnItem(2);
		assertTrue(AppSession.await(() -> !a.messages.contains(first)));
		assertTrue(a.messages.contains(second));
		MessageHistoryManager h = MessageHistoryManager.getInstance(a);
		assertTrue(AppSession.await(() -> h.getMessagesByTarget("13800000002").stream().noneMatch(x -> x.localId.equals(first.localId))
				&& h.getMessagesByTarget("13800000002").stream().anyMatch(x -> x.localId.equals(second.localId))));

		// 聊天资料里清空聊天记录
		GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
				new Intent().putExtra("id", "13800000002").putExtra("type", 0)).setup().get();
		info.findViewById(R.id.btn_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppSession.await(() -> a.messages.isEmpty()));
		assertTrue(h.getMessagesByTarget("13800000002").isEmpty());
	}

	@Test
	public void withdrawRefusedAfterTwoMinutesAndCopy() {
		ChatActivity a = ChatJobTest.openChat("13800000002", 0);
		IMMessage m = send(a, "三分钟前的话");
		m.time -= 3 * 60 * 1000L;
		longPress(a, m).clickOnItem(1);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("超过两分钟不能撤回", shadowOf(refused).getMessage().toString());
		AppSession.await(() -> false, 500);
		assertFalse(ChatJobTest.lastFrom("13800000001").withdrawn);
		assertEquals("IM_txt", m.content.optString("type"));

		longPress(a, m).clickOnItem(0);
		ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("三分钟前的话", cb.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
