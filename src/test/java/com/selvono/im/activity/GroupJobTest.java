package com.selvono.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.im.entity.Group;
import com.selvono.im.manager.GroupManager;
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
import org.robolectric.shadows.ShadowToast;

/** 我的群组、建讨论组、群资料与管理、查找并申请加入固定群 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobTest {

	private static ImGateway.Group serverGroup(String name) {
		for (ImGateway.Group g : StubServers.groupsOf("13800000001")) {
			if (g.name.equals(name)) {
				return g;
			}
		}
		return null;
	}

	/** 服务器上按 id 找群 */
	private static ImGateway.Group created(String id) {
		for (ImGateway.Group g : StubServers.groupsOf("13800000001")) {
			if (g.id.equals(id)) {
				return g;
			}
		}
		return null;
	}

	private static DiscussionGroupListActivity myGroups(int type, final int atLeast) {
		final DiscussionGroupListActivity a = Robolectric
				.buildActivity(DiscussionGroupListActivity.class, new Intent().putExtra("type", type)).setup().get();
		assertTrue(AppSession.await(() -> a.refreshed && a.groups.size() >= atLeast));
		// 登录后首页启动的页面不算
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
		return a;
	}

	private static int indexOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((Group) list.getAdapter().getItem(i)).name)) {
				return i;
			}
		}
		return -1;
	}

	private static void tapItem(AdapterView<?> view, int i) {
		view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
	}

	private static Intent result(String key, String... values) {
		return new Intent().putStringArrayListExtra(key, new ArrayList<String>(Arrays.asList(values)));
	}

	@Test
	public void myFixedGroupsListOpensChatAndFindGroups() {
		AppSession.login("13800000001", "246810");
		DiscussionGroupListActivity a = myGroups(1, 1);
		ListView list = (ListView) a.findViewById(R.id.grouplist);
		int i = indexOf(list, "销售群");
		assertTrue(i >= 0);
		tapItem(list, i);
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(serverGroup("销售群").id, chat.getStringExtra("id"));
		assertEquals(1, chat.getIntExtra("type", -1));
		// 本地也记下了
		assertNotNull(GroupManager.getInstance(a).getGroup(serverGroup("销售群").id));

		// 本地按名称过滤
		((EditText) a.findViewById(R.id.filter_edit)).setText("销售");
		assertEquals(android.view.View.VISIBLE, a.searchResultView.getVisibility());
		assertTrue(indexOf(a.searchResultView, "销售群") >= 0);

		a.findViewById(R.id.button_right).performClick();
		Intent find = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchGroupListActivity.class.getName(), find.getComponent().getClassName());
	}

	@Test
	public void createDiscussionGroupFromPickedPeople() {
		AppSession.login("13800000001", "246810");
		DiscussionGroupListActivity a = myGroups(2, 0);
		a.findViewById(R.id.button_right).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(AddressBookActivity.class.getName(), pick.getComponent().getClassName());
		assertTrue(pick.getBooleanExtra("selectModel", false));

		// 只选一人：先确认，取消则不建
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked(pick, "李四"));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(confirm);
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());

		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked(pick, "李四", "王五"));
		ImGateway.Group g = opensNewDiscussion(a);
		assertEquals(2, GroupManager.getInstance(a).getGroup(g.id).type);
	}

	@Test
	public void createDiscussionGroupFromOneToOneChat() {
		AppSession.login("13800000001", "246810");
		GroupInfoActivity a = Robolectric.buildActivity(GroupInfoActivity.class,
				new Intent().putExtra("id", "13800000003").putExtra("type", 0)).setup().get();
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
		// 单聊的格子：对方和"添加"
		assertEquals(Arrays.asList("13800000003", "add"), Arrays.asList(a.members.get(0).id, a.members.get(1).id));
		tapItem((AdapterView<?>) a.findViewById(R.id.nim_notice_grid), 1);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(AddressBookActivity.class.getName(), pick.getComponent().getClassName());
		assertTrue(pick.getStringArrayListExtra("excludeList").contains("13800000003"));

		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked(pick, "李四"));
		opensNewDiscussion(a);
	}

	/** 建好后打开新讨论组（张三、李四、王五）的聊天 */
	private static ImGateway.Group opensNewDiscussion(Activity a) {
		final Intent[] chat = new Intent[1];
		assertTrue(AppSession.await(() -> (chat[0] = shadowOf(a).getNextStartedActivity()) != null));
		assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
		assertEquals(2, chat[0].getIntExtra("type", -1));
		ImGateway.Group g = created(chat[0].getStringExtra("id"));
		assertEquals("张三,李四,王五", g.name);
		assertEquals(Arrays.asList("13800000001", "13800000002", "13800000003"), g.members);
		return g;
	}

	/** 在选人页里点这些人，再点确定，得到选人页的结果 */
	private static Intent picked(Intent pick, String... names) {
		AddressBookActivity p = Robolectric.buildActivity(AddressBookActivity.class, pick).setup().get();
		final ListView list = (ListView) p.findViewById(R.id.list);
		for (String name : names) {
			final int[] at = { -1 };
			assertTrue(AppSession.await(() -> {
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					if (name.equals(((com.selvono.im.adapter.AddressBookAdapter.ContactItem) list.getAdapter().getItem(i)).user
							.getName())) {
						at[0] = i;
					}
				}
				return at[0] >= 0;
			}));
			tapItem(list, at[0]);
		}
		p.findViewById(R.id.confirm).performClick();
		assertTrue(p.isFinishing());
		return shadowOf(p).getResultIntent();
	}

	private static GroupInfoActivity groupInfo(ImGateway.Group g, int type) {
		final GroupInfoActivity a = Robolectric.buildActivity(GroupInfoActivity.class,
				new Intent().putExtra("id", g.id).putExtra("type", type)).setup().get();
		assertTrue(AppSession.await(() -> a.memberCount == g.members.size() && a.ownerId != null));
		return a;
	}

	private static void input(GroupInfoActivity info, int clicked, String text, int requestCode) {
		info.findViewById(clicked).performClick();
		Intent in = shadowOf(info).getNextStartedActivity();
		assertEquals(InputActivity.class.getName(), in.getComponent().getClassName());
		InputActivity input = Robolectric.buildActivity(InputActivity.class, in).setup().get();
		((EditText) input.findViewById(R.id.setnick_edt)).setText(text);
		input.findViewById(R.id.button_right).performClick();
		assertTrue(input.isFinishing());
		shadowOf(info).receiveResult(in, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
	}

	@Test
	public void manageDiscussionGroupRenameAnnounceAddRemove() {
		AppSession.servers();
		ImGateway.Group g = StubServers.addDiscussionGroup("周会", "13800000001", "13800000002");
		AppSession.login("13800000001", "246810");
		myGroups(2, 1);
		final GroupInfoActivity a = groupInfo(g, 2);
		assertEquals("13800000001", a.ownerId);

		// 改名：空名字不提交
		a.findViewById(R.id.group_name_text).performClick();
		Intent in = shadowOf(a).getNextStartedActivity();
		InputActivity input = Robolectric.buildActivity(InputActivity.class, in).setup().get();
		((EditText) input.findViewById(R.id.setnick_edt)).setText("");
		input.findViewById(R.id.button_right).performClick();
		assertFalse(input.isFinishing());
		assertEquals("请输入修改名称", ShadowToast.getTextOfLatestToast());

		input(a, R.id.group_name_text, "周会二组", 1);
		assertTrue(AppSession.await(() -> "周会二组".equals(g.name)));
		assertTrue(AppSession.await(() -> "周会二组".equals(((TextView) a.findViewById(R.id.group_name_text)).getText().toString())));

		input(a, R.id.notice_text, "周五下午开会", 2);
		assertTrue(AppSession.await(() -> "周五下午开会".equals(g.remark)));

		// 加人：已在群里的人不让再选
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.nim_notice_grid);
		tapItem(grid, tile(a, "add"));
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(AddressBookActivity.class.getName(), pick.getComponent().getClassName());
		assertTrue(pick.getStringArrayListExtra("excludeList").containsAll(Arrays.asList("13800000001", "13800000002")));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result("users", "13800000003"));
		assertTrue(AppSession.await(() -> g.members.contains("13800000003") && a.memberCount == 3));

		// 踢人：先点"移除"进入移除模式，再点成员的删除角标（布局里它的 id 名是 member_name）
		tapItem(grid, tile(a, "remove"));
		grid.getAdapter().getView(tile(a, "13800000002"), null, grid).findViewById(R.id.member_name).performClick();
		assertTrue(AppSession.await(() -> !g.members.contains("13800000002") && a.memberCount == 2));
	}

	private static int tile(GroupInfoActivity a, String id) {
		for (int i = 0; i < a.members.size(); i++) {
			if (id.equals(a.members.get(i).id)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void fixedGroupOwnerAddsAndRemovesMembers() {
		AppSession.servers();
		ImGateway.Group g = StubServers.addFixedGroup("西北大区", "13800000001", "13800000002");
		AppSession.login("13800000001", "246810");
		myGroups(1, 1);
		final GroupInfoActivity a = groupInfo(g, 1);
		// 固定群不能自己退
		assertEquals(android.view.View.GONE, a.findViewById(R.id.quit_group_button).getVisibility());
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.nim_notice_grid);
		tapItem(grid, tile(a, "add"));
		Intent pick = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked(pick, "王五"));
		assertTrue(AppSession.await(() -> g.members.contains("13800000003") && a.memberCount == 3));

		tapItem(grid, tile(a, "remove"));
		grid.getAdapter().getView(tile(a, "13800000002"), null, grid).findViewById(R.id.member_name).performClick();
		assertTrue(AppSession.await(() -> !g.members.contains("13800000002") && a.memberCount == 2));
		assertEquals(Arrays.asList("13800000001", "13800000003"), g.members);
	}

	@Test
	public void ownerHandsOverThenQuitsGroup() {
		AppSession.servers();
		ImGateway.Group g = StubServers.addDiscussionGroup("交接", "13800000001", "13800000002");
		AppSession.login("13800000001", "246810");
		myGroups(2, 1);
		GroupInfoActivity a = groupInfo(g, 2);

		// 群主退群：先转让群主
		a.findViewById(R.id.quit_group_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final Intent[] started = new Intent[1];
		assertTrue(AppSession.await(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null));
		Intent choose = started[0];
		assertEquals(ChooseMembersActivity.class.getName(), choose.getComponent().getClassName());
		ChooseMembersActivity c = Robolectric.buildActivity(ChooseMembersActivity.class, choose).setup().get();
		ListView members = (ListView) c.findViewById(R.id.lv_member);
		assertEquals(1, members.getAdapter().getCount());
		tapItem(members, 0);
		c.findViewById(R.id.button_right).performClick();
		assertTrue(AppSession.await(() -> c.isFinishing()));
		assertEquals("13800000002", g.owner);
		shadowOf(a).receiveResult(choose, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals("您已将群主转让", ShadowToast.getTextOfLatestToast());
		assertTrue(AppSession.await(() -> "13800000002".equals(a.ownerId)));

		// 不再是群主：普通退群
		a.findViewById(R.id.quit_group_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppSession.await(() -> a.isFinishing()));
		assertEquals(Arrays.asList("13800000002"), g.members);
		assertNull(GroupManager.getInstance(a).getGroup(g.id));
	}

	@Test
	public void findFixedGroupAndApplyToJoin() {
		AppSession.servers();
		ImGateway.Group g = StubServers.addFixedGroup("华东大区", "13800000001", "13800000002");
		StubServers.addFixedGroup("VIP大客户", "13800000001");
		AppSession.login("13800000003", "975310");
		DiscussionGroupListActivity mine = myGroups(1, 0);
		mine.findViewById(R.id.button_right).performClick();
		Intent find = shadowOf(mine).getNextStartedActivity();
		final SearchGroupListActivity a = Robolectric.buildActivity(SearchGroupListActivity.class, find).setup().get();
		final ListView list = a.groupListView;
		assertTrue(AppSession.await(() -> list.getAdapter() != null && indexOf(list, "华东大区") >= 0));

		// 搜索框过滤
		((EditText) a.findViewById(R.id.input_group_search)).setText("华东");
		assertEquals(1, a.resultListView.getAdapter().getCount());
		// 不分大小写
		((EditText) a.findViewById(R.id.input_group_search)).setText("VIP");
		assertEquals(1, a.resultListView.getAdapter().getCount());

		int i = indexOf(list, "华东大区");
		list.getAdapter().getView(i, null, list).findViewById(R.id.tv_contact_group_apply).performClick();
		assertTrue(AppSession.await(() -> g.applicants.contains("13800000003")));
		assertTrue(AppSession.await(() -> "申请已提交".equals(ShadowToast.getTextOfLatestToast())));
	}
}
