package com.selvono.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.stubserver.ImGateway;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 系统消息：入群申请与好友申请的同意、拒绝，被拉进讨论组的通知，清空 */
@RunWith(RobolectricTestRunner.class)
public class SysMsgJobTest {

	/** 门铃（与首页定时器发出的广播相同）：收取服务器上的新消息，直到 cond 成立；正在收取时的门铃会被忽略，所以每秒再按一次 */
	private static boolean pull(java.util.function.BooleanSupplier cond) {
		for (int i = 0; i < 10; i++) {
			Intent ring = new Intent("com.selvono.xsimple.pushmsg_crm");
			ring.putExtra("package", RuntimeEnvironment.getApplication().getPackageName());
			RuntimeEnvironment.getApplication().sendBroadcast(ring);
			if (AppSession.await(cond, 1000)) {
				return true;
			}
		}
		return false;
	}

	private static View row(ListView list, String content) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (content.equals(((TextView) v.findViewById(R.id.notice_phone)).getText().toString())) {
				return v;
			}
		}
		return null;
	}

	private static String state(ListView list, String content) {
		View v = row(list, content);
		TextView state = (TextView) v.findViewById(R.id.tv_notice_state);
		return state.getVisibility() == View.VISIBLE ? state.getText().toString() : null;
	}

	@Test
	public void ownerAcceptsOneApplicationAndRefusesAnother() {
		AppSession.servers();
		ImGateway.Group g = StubServers.addFixedGroup("华南大区", "13800000001");
		AppSession.login("13800000001", "246810");
		StubServers.applyToJoin("13800000002", g.id);
		StubServers.applyToJoin("13800000003", g.id);
		SysMsgActivity a = Robolectric.buildActivity(SysMsgActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list_sys_msg);
		// 前一个测试留在服务器上的通知也可能一起收到，所以按内容找
		assertTrue(pull(() -> row(list, "李四申请加入群组") != null && row(list, "王五申请加入群组") != null));
		View lisi = row(list, "李四申请加入群组");
		View wangwu = row(list, "王五申请加入群组");
		assertEquals(View.VISIBLE, lisi.findViewById(R.id.btn_notice_message).getVisibility());

		lisi.findViewById(R.id.btn_notice_message).performClick();
		assertTrue(AppSession.await(() -> g.members.contains("13800000002")));
		wangwu.findViewById(R.id.btn_notice_action).performClick();
		assertTrue(AppSession.await(() -> !g.applicants.contains("13800000003")));
		assertFalse(g.members.contains("13800000003"));
		assertEquals(Arrays.asList("13800000001", "13800000002"), g.members);

		// 处理过的通知显示结果，不再有按钮
		assertTrue(AppSession.await(() -> "已同意".equals(state(list, "李四申请加入群组"))));
		assertTrue(AppSession.await(() -> "已拒绝".equals(state(list, "王五申请加入群组"))));
		assertEquals(View.GONE, row(list, "李四申请加入群组").findViewById(R.id.btn_notice_message).getVisibility());
	}

	private static boolean told(String loginName, String type) {
		for (ImGateway.InboxEntry e : StubServers.pending(loginName)) {
			if (type.equals(e.msgContent.get("type")) && "13800000001".equals(e.sender)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void friendRequestsAcceptedOrRefusedThenCleared() {
		AppSession.login("13800000001", "246810");
		SysMsgActivity a = Robolectric.buildActivity(SysMsgActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list_sys_msg);
		StubServers.friendRequest("13800000002", "13800000001");
		StubServers.friendRequest("13800000003", "13800000001");
		String lisi = "李四" + a.getString(R.string.sync_contact_request_my);
		String wangwu = "王五" + a.getString(R.string.sync_contact_request_my);
		assertTrue(pull(() -> row(list, lisi) != null && row(list, wangwu) != null));

		row(list, lisi).findViewById(R.id.btn_notice_message).performClick();
		assertTrue(AppSession.await(() -> told("13800000002", "FRIEND_AGREE")));
		row(list, wangwu).findViewById(R.id.btn_notice_action).performClick();
		assertTrue(AppSession.await(() -> told("13800000003", "FRIEND_REFUSE")));
		assertTrue(AppSession.await(() -> "已同意".equals(state(list, lisi)) && "已拒绝".equals(state(list, wangwu))));

		// 清空：先确认（先等处理结果写进库：消息每秒写一次库）
		assertTrue(AppSession.await(() -> com.selvono.im.manager.MessageHistoryManager.getInstance(a)
				.getRecentMessages("kingnode", Long.MAX_VALUE, 20).stream().filter(m -> m.content.has("agree")).count() == 2));
		a.findViewById(R.id.button_right).performClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
				.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppSession.await(() -> list.getAdapter().getCount() == 0));
		assertTrue(com.selvono.im.manager.MessageHistoryManager.getInstance(a)
				.getRecentMessages("kingnode", Long.MAX_VALUE, 20).isEmpty());
	}

	@Test
	public void invitedToDiscussionGroupShowsNoticeAndGroup() {
		AppSession.login("13800000001", "246810");
		SysMsgActivity a = Robolectric.buildActivity(SysMsgActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list_sys_msg);
		String id = StubServers.createDiscussionAs("13800000002", "周末聚餐", "13800000001");
		assertTrue(pull(() -> row(list, "李四邀请您加入讨论组") != null));
		// 重新打开（从本地记录读出；消息每秒写一次库）也一样
		assertTrue(AppSession.await(() -> {
			SysMsgActivity again = Robolectric.buildActivity(SysMsgActivity.class).setup().get();
			return row((ListView) again.findViewById(R.id.list_sys_msg), "李四邀请您加入讨论组") != null;
		}, 3000));
		assertEquals("周末聚餐", com.selvono.im.manager.GroupManager.getInstance(a).getGroup(id).name);
	}
}
