package com.selvono.app.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.app.main.cache.ModuleFuncCache;
import com.selvono.app.main.presenter.BasePresenter;
import com.selvono.app.other.EditpeopleActivity;
import com.selvono.app.other.LocationActivity;
import com.selvono.app.other.MycalendarActivity;
import com.selvono.app.other.SettingActivity;
import com.selvono.app.other.WebViewActivity;
import com.selvono.entity.ModuleFunc;
import com.selvono.im.activity.AddressBookActivity;
import com.selvono.im.other.IMMainFragmentActivity;
import com.selvono.net.FilePathUtils;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardJobTest {

	private static String nextStarted() {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void dashboardShowsProfileBadgesAndUploadsOldLogs() throws IOException {
		AppSession.servers();
		StubServers.addAccount("13900000201", "111111", "赵六", "11");
		StubServers.addSchedule("13900000201", "任务", "未完成的任务", System.currentTimeMillis(), System.currentTimeMillis());
		StubServers.setAuditCount("13900000201", 2);
		AppSession.login("13900000201", "111111");
		File old = new File(FilePathUtils.getInstance().getDefaultLogPath(), "2014-old.log");
		try (FileOutputStream out = new FileOutputStream(old)) {
			out.write("旧日志".getBytes(StandardCharsets.UTF_8));
		}

		MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		assertEquals("赵六", ((TextView) home.findViewById(R.id.menu_name)).getText().toString());
		assertTrue(AppSession.await(() -> home.findViewById(R.id.menu_task_badge).getVisibility() == View.VISIBLE
				&& home.findViewById(R.id.menu_approval_badge).getVisibility() == View.VISIBLE));
		assertTrue(AppSession.await(() -> StubServers.uploadedLogs().stream()
				.anyMatch(l -> String.valueOf(l.get("name")).contains("2014-old.log") && "旧日志".equals(l.get("text")))));
		assertTrue(AppSession.await(() -> !old.exists()));

		// 侧拉菜单：个人信息、日程、通讯录、设置
		AppSession.forgetStarted();
		home.findViewById(R.id.menu_profile).performClick();
		Intent profile = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(EditpeopleActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("13900000201", profile.getStringExtra("id"));
		home.findViewById(R.id.menu_calendar).performClick();
		assertEquals(MycalendarActivity.class.getName(), nextStarted());
		home.findViewById(R.id.menu_address_book).performClick();
		assertEquals(AddressBookActivity.class.getName(), nextStarted());
		home.findViewById(R.id.menu_setting).performClick();
		assertEquals(SettingActivity.class.getName(), nextStarted());

		// 模块网格：签到
		home.findViewById(R.id.btn_module_grid).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.panel_module_grid).getVisibility());
		GridView grid = (GridView) home.findViewById(R.id.grid_module);
		int signIn = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("sign_in".equals(((ModuleFunc) grid.getAdapter().getItem(i)).getKey())) {
				signIn = i;
			}
		}
		assertTrue(signIn >= 0);
		grid.performItemClick(null, signIn, signIn);
		assertEquals(LocationActivity.class.getName(), nextStarted());
	}

	@Test
	public void routerOpensEachKindOfModule() {
		AppSession.login("13800000002", "135790");
		// 首页同步模块（下载并解压日程模块）
		Context ctx = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		assertTrue(AppSession.await(() -> ModuleFuncCache.isUnzipped("schedule")));
		AppSession.forgetStarted();

		ModuleFunc online = new ModuleFunc();
		online.setKey("report");
		online.setUrl("https://portal.example/report/index.html");
		assertTrue(BasePresenter.openModule(ctx, online, BasePresenter.FUNCTIONTYPE.main));
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://portal.example/report/index.html", web.getStringExtra("htmlPath"));

		assertTrue(BasePresenter.openModuleByKey(ctx, "sign_in", BasePresenter.FUNCTIONTYPE.main));
		assertEquals(LocationActivity.class.getName(), nextStarted());
		assertTrue(BasePresenter.openModuleByKey(ctx, "SELVONO_IM", BasePresenter.FUNCTIONTYPE.main));
		assertEquals(IMMainFragmentActivity.class.getName(), nextStarted());
		assertTrue(BasePresenter.openModuleByKey(ctx, "schedule", BasePresenter.FUNCTIONTYPE.main));
		assertEquals(MycalendarActivity.class.getName(), nextStarted());

		// 新建按钮打开日程模块的新建页
		assertTrue(BasePresenter.openModuleByKey(ctx, "schedule", BasePresenter.FUNCTIONTYPE.newf));
		Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(add.getStringExtra("htmlPath").endsWith("/schedule/index.html"));
		assertEquals("toAddSchedule", add.getStringExtra("sCallback"));

		// 客户地图模块没有下载时只提示
		assertFalse(BasePresenter.openModuleByKey(ctx, "customerMap", BasePresenter.FUNCTIONTYPE.main));
		assertEquals(ctx.getString(R.string.module_not_ready), ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted());
	}

	@Test
	public void applicationsTabListsModulesAndOpensAFunction() {
		AppSession.login("13800000003", "975310");
		MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		AppSession.forgetStarted();
		home.findViewById(R.id.tab_application).performClick();
		assertTrue(home.findViewById(R.id.tab_application).isSelected());
		assertTrue(AppSession.await(() -> home.findViewById(R.id.list_application) != null
				&& ((android.widget.ListView) home.findViewById(R.id.list_application)).getChildCount() > 0));
		android.widget.ListView modules = (android.widget.ListView) home.findViewById(R.id.list_application);
		GridView funcs = null;
		for (int i = 0; i < modules.getChildCount() && funcs == null; i++) {
			GridView g = (GridView) modules.getChildAt(i).findViewById(R.id.modulefunc_grid);
			for (int k = 0; k < g.getAdapter().getCount(); k++) {
				if ("sign_in".equals(((ModuleFunc) g.getAdapter().getItem(k)).getKey())) {
					funcs = g;
					g.performItemClick(null, k, k);
				}
			}
		}
		assertTrue(funcs != null);
		assertEquals(LocationActivity.class.getName(), nextStarted());
	}
}
