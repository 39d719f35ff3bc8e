package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.selvono.R;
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

/** 快捷入口逐个下载功能包并显示进度（New_BuiltActivity → FuncAdapter） */
@RunWith(RobolectricTestRunner.class)
public class ModuleFuncDownloadJobTest {

	@Test
	public void shortcutGridFetchesAMissingPackageShowingItsProgress() {
		AppSession.servers();
		// 快捷入口排九个功能
		String[] more = { "visit", "order", "contract", "report" };
		for (int i = 0; i < more.length; i++) {
			StubServers.modules().addFunc("3", "更多", "30" + i, more[i], more[i], null);
		}
		try {
			AppSession.login("13800000001", "246810");
			New_BuiltActivity shortcuts = Robolectric.buildActivity(New_BuiltActivity.class).setup().get();
			GridView grid = (GridView) shortcuts.findViewById(R.id.gridview);
			ModuleFunc schedule = DataSupport.where("key = ?", "schedule").findFirst(ModuleFunc.class);
			// 没解压过的功能包在格子里下载，进度条走完后收起
			View progress = grid.findViewWithTag("relativeLayout" + schedule.getZip());
			ProgressBar bar = (ProgressBar) grid.findViewWithTag("progressBar" + schedule.getZip());
			File page = new File(FilePathUtils.getInstance().getDefaultUnzipFile(), "schedule/index.html");
			assertTrue(AppSession.await(() -> page.isFile() && progress.getVisibility() == View.GONE));
			assertEquals(1000, bar.getMax());
			assertTrue(bar.getProgress() > 0);
		} finally {
			for (String key : more) {
				StubServers.modules().removeFunc(key);
			}
		}
	}
}
