package com.selvono.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.im.adapter.AddressBookAdapter;
import com.selvono.im.adapter.CompanyAdapter;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 通讯录、部门、选人、同事资料 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookJobTest {

	@Before
	public void login() {
		AppSession.login("13800000001", "246810");
	}

	private static List<String> names(ListView list) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			l.add(o instanceof AddressBookAdapter.ContactItem ? ((AddressBookAdapter.ContactItem) o).user.getName()
					: ((CompanyAdapter.ContactItem) o).user.getName());
		}
		return l;
	}

	private static void tap(ListView list, String name) {
		int i = names(list).indexOf(name);
		assertTrue(name + " in " + names(list), i >= 0);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	private static ListView loaded(Activity a, int listId, final int atLeast) {
		final ListView list = (ListView) a.findViewById(listId);
		assertTrue(AppSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= atLeast));
		return list;
	}

	@Test
	public void browseAddressBookOpensDepartmentAndColleague() {
		AddressBookActivity a = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
		ListView list = loaded(a, R.id.list, 4);
		List<String> names = names(list);
		assertEquals("演示公司", names.get(0));
		assertTrue(names.containsAll(java.util.Arrays.asList("张三", "李四", "王五")));

		tap(list, "演示公司");
		Intent dept = shadowOf(a).getNextStartedActivity();
		assertEquals(CompanyActivity.class.getName(), dept.getComponent().getClassName());
		assertEquals("1", dept.getStringExtra("id"));

		tap(list, "李四");
		Intent emp = shadowOf(a).getNextStartedActivity();
		assertEquals(EmpInfoActivity.class.getName(), emp.getComponent().getClassName());
		assertEquals("13800000002", emp.getStringExtra("id"));
	}

	@Test
	public void searchShowsOnlyMatchingColleagues() {
		AddressBookActivity a = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
		final ListView list = loaded(a, R.id.list, 4);
		// 空查询不发请求
		int all = list.getAdapter().getCount();
		a.findViewById(R.id.search).performClick();
		assertEquals(all, list.getAdapter().getCount());
		// 输入即搜索（再点搜索会多发一次，晚到的结果会盖过下面清空后的列表）
		((TextView) a.findViewById(R.id.edit)).setText("王");
		assertTrue(AppSession.await(() -> names(list).contains("王五") && !names(list).contains("张三")));
		for (String name : names(list)) {
			assertTrue(name, name.contains("王"));
		}
		// 清空搜索框：回到部门加全员
		((TextView) a.findViewById(R.id.edit)).setText("");
		assertTrue(AppSession.await(() -> list.getAdapter().getCount() == all && names(list).contains("演示公司")));
	}

	@Test
	public void drillIntoDepartmentsAndBackUp() {
		Intent in = new Intent().putExtra("id", "1").putExtra("name", "演示公司");
		ActivityController<CompanyActivity> c = Robolectric.buildActivity(CompanyActivity.class, in).setup();
		CompanyActivity a = c.get();
		ListView list = loaded(a, R.id.listview, 2);
		assertTrue(names(list).containsAll(java.util.Arrays.asList("销售部", "市场部")));

		tap(list, "销售部");
		assertTrue(AppSession.await(() -> names(list).contains("张三")));
		assertTrue(names(list).contains("李四"));
		assertFalse(names(list).contains("王五"));

		// 顶栏返回：先回到上一层，到根部门再关页面
		a.findViewById(R.id.btn_backbutton).performClick();
		assertTrue(AppSession.await(() -> names(list).contains("市场部")));
		assertFalse(a.isFinishing());
		a.findViewById(R.id.btn_backbutton).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void pickPeopleNeedsMinimumThenReturnsIds() {
		Intent in = new Intent().putExtra("selectModel", true).putExtra("minValue", 2);
		AddressBookActivity a = Robolectric.buildActivity(AddressBookActivity.class, in).setup().get();
		ListView list = loaded(a, R.id.list, 4);
		tap(list, "李四");
		a.findViewById(R.id.confirm).performClick();
		assertFalse(a.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("2"));

		tap(list, "王五");
		a.findViewById(R.id.confirm).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(java.util.Arrays.asList("13800000002", "13800000003"),
				shadowOf(a).getResultIntent().getStringArrayListExtra("users"));
	}

	@Test
	public void pickInsideDepartmentThenBackKeepsSelection() {
		Intent in = new Intent().putExtra("selectModel", true);
		AddressBookActivity a = Robolectric.buildActivity(AddressBookActivity.class, in).setup().get();
		ListView list = loaded(a, R.id.list, 4);
		tap(list, "王五");
		tap(list, "演示公司");
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(CompanyActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(java.util.Arrays.asList("13800000003"), open.getStringArrayListExtra("addedList"));

		CompanyActivity c = Robolectric.buildActivity(CompanyActivity.class, open).setup().get();
		ListView dept = loaded(c, R.id.listview, 2);
		tap(dept, "销售部");
		assertTrue(AppSession.await(() -> names(dept).contains("李四")));
		tap(dept, "李四");
		// 返回键逐层退出，到根部门把选择带回去（不结束选人）
		c.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(AppSession.await(() -> names(dept).contains("市场部")));
		c.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(c.isFinishing());
		assertFalse(shadowOf(c).getResultIntent().getBooleanExtra("finish", false));
		shadowOf(a).receiveResult(open, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertFalse(a.isFinishing());

		a.findViewById(R.id.confirm).performClick();
		assertTrue(a.isFinishing());
		assertEquals(java.util.Arrays.asList("13800000003", "13800000002"),
				shadowOf(a).getResultIntent().getStringArrayListExtra("users"));
	}

	@Test
	public void twoPickedInsideDepartmentShowTheSelection() {
		AddressBookActivity a = Robolectric.buildActivity(AddressBookActivity.class, new Intent().putExtra("selectModel", true)).setup().get();
		tap(loaded(a, R.id.list, 4), "演示公司");
		Intent open = shadowOf(a).getNextStartedActivity();
		open.putStringArrayListExtra("addedList", new java.util.ArrayList<String>(java.util.Arrays.asList("13800000002", "13800000003")));
		CompanyActivity c = Robolectric.buildActivity(CompanyActivity.class, open).setup().get();
		loaded(c, R.id.listview, 2);
		assertEquals(android.view.View.VISIBLE, c.findViewById(R.id.bottom_panel).getVisibility());
		c.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		shadowOf(a).receiveResult(open, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.selected_layout).getVisibility());
	}

	@Test
	public void fromConversationListTapOpensChat() {
		AddressBookActivity a = Robolectric
				.buildActivity(AddressBookActivity.class, new Intent().putExtra("isFromKIM", true)).setup().get();
		tap(loaded(a, R.id.list, 4), "王五");
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13800000003", chat.getStringExtra("id"));
	}

	@Test
	public void departmentPickerSinglePickReturnsAtOnce() {
		ArrayList<String> exclude = new ArrayList<String>();
		exclude.add("13800000001");
		Intent in = new Intent().putExtra("id", "11").putExtra("name", "销售部").putExtra("selectModel", true)
				.putExtra("maxValue", 1).putStringArrayListExtra("excludeList", exclude);
		CompanyActivity a = Robolectric.buildActivity(CompanyActivity.class, in).setup().get();
		ListView list = loaded(a, R.id.listview, 1);
		assertTrue(names(list).contains("李四"));
		assertFalse(names(list).contains("张三"));
		tap(list, "李四");
		assertTrue(a.isFinishing());
		Intent r = shadowOf(a).getResultIntent();
		assertTrue(r.getBooleanExtra("finish", false));
		assertEquals(java.util.Arrays.asList("13800000002"), r.getStringArrayListExtra("users"));
	}

	@Test
	public void colleagueProfileCallsTextsMailsAndChats() {
		StubServers.employee("13800000002").email = "lisi@example.com";
		EmpInfoActivity a = Robolectric.buildActivity(EmpInfoActivity.class, new Intent().putExtra("id", "13800000002"))
				.setup().get();
		final TextView phone = (TextView) a.findViewById(R.id.tv_phone);
		assertTrue(AppSession.await(() -> "13800000002".equals(phone.getText().toString())));
		assertEquals("李四", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("销售部", ((TextView) a.findViewById(R.id.tv_orgname)).getText().toString());
		assertEquals("销售代表", ((TextView) a.findViewById(R.id.tv_position)).getText().toString());

		a.findViewById(R.id.tv_call).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());

		a.findViewById(R.id.tv_msg).performClick();
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals("smsto:13800000002", sms.getDataString());

		a.findViewById(R.id.rl_dropaway).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(mail);
		assertEquals("mailto:lisi@example.com", mail.getDataString());

		a.findViewById(R.id.btn_chat).performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13800000002", chat.getStringExtra("id"));
		assertEquals(0, chat.getIntExtra("type", -1));
	}
}
