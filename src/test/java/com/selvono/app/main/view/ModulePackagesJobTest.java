package com.selvono.app.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvono.entity.ModuleFunc;
import com.selvono.net.FilePathUtils;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 首页下载并解压功能包（MainPresenter.updateModules → ModuleUpdateManager） */
@RunWith(RobolectricTestRunner.class)
public class ModulePackagesJobTest {

	private static File page(String key) {
		return new File(FilePathUtils.getInstance().getDefaultUnzipFile(), key + "/index.html");
	}

	private static String isUpdate(String key) {
		return DataSupport.where("key = ?", key).findFirst(ModuleFunc.class).getIsUpdate();
	}

	@Test
	public void homeFetchesTheFunctionPackagesAndFetchesALostOneAgain() {
		AppSession.login("13800000001", "246810");
		// 登录时已有功能清单，功能包还没下
		assertEquals("true", isUpdate("schedule"));
		assertTrue(!page("schedule").exists());

		Robolectric.buildActivity(MainFragmentActivity.class).setup();
		assertTrue(AppSession.await(() -> page("schedule").isFile() && page("signRecord").isFile()
				&& "".equals(isUpdate("schedule")) && "".equals(isUpdate("signRecord"))));

		// 本地页面被删了：下次到首页重新下
		assertTrue(page("signRecord").delete());
		Robolectric.buildActivity(MainFragmentActivity.class).setup();
		assertTrue(AppSession.await(() -> page("signRecord").isFile()));
	}

	@Test
	public void aPackageThatFailedToDownloadIsTriedAgainOnResume() {
		AppSession.login("13800000002", "135790");
		StubServers.modules().removeFunc("schedule"); // 服务器上暂时没有这个包
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(AppSession.await(() -> page("signRecord").isFile() && c.get().pendingCount == 0));
		assertFalse(page("schedule").exists());

		StubServers.modules().addFunc("2", "工作", "201", "schedule", "日程", new File("stubs/server/resources/modules/schedule"));
		c.pause().resume();
		assertTrue(AppSession.await(() -> page("schedule").isFile()));
	}
}
