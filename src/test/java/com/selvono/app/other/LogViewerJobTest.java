package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.data.PreferenceUtils;
import com.selvono.data.db.LogDao;
import com.selvono.net.FilePathUtils;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;
import com.selvono.utils.LogUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LogViewerJobTest {

	@After
	public void stopLog() {
		LogUtil.stopLog();
	}

	private static AlertDialog latest() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void confirm() {
		View ok = latest().getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, ok.getVisibility());
		ok.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String title(LogActivity a) {
		return ((TextView) a.findViewById(R.id.ab_title).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void longLogOpensAtItsLastEntry() {
		AppContext.getInstance().mRestartTag = true;
		PreferenceUtils.getInstance().putInt("log_level", 2);
		PreferenceUtils.getInstance().putString("log_filter", "");
		LogUtil.startLog();
		for (int i = 0; i < 60; i++) {
			LogUtil.e("Login", "第 " + i + " 次");
		}
		LogActivity a = Robolectric.buildActivity(LogActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lv_log);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		assertEquals(50, list.getAdapter().getCount());
		assertEquals(49, list.getLastVisiblePosition());
	}

	@Test
	public void viewFilterClearAndUploadDebugLogs() throws Exception {
		AppContext.getInstance().mRestartTag = true; // 由 WelcomeActivity 设置
		// 调试模式打开后日志存入数据库
		LogUtil.d("PushMsg", "拉取消息 10 条");
		LogUtil.startLog();
		LogUtil.d("PushMsg", "{\"type\":\"sys\"}");
		LogUtil.v("Login", "开始登录");
		LogUtil.e("Login", "登录失败");

		LogActivity a = Robolectric.buildActivity(LogActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lv_log);
		assertEquals("日志", title(a));
		assertEquals(3, list.getAdapter().getCount());

		// 级别：只看 e
		a.findViewById(R.id.ab_title).findViewById(R.id.button_right).performClick();
		shadowOf(latest()).clickOnItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(6, PreferenceUtils.getInstance().getInt("log_level", 2));
		// 新日志按级别实时加入
		LogUtil.d("Login", "调试信息");
		LogUtil.e("Login", "重试失败");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());

		// 标签过滤：回到 v 级后只看 PushMsg
		a.findViewById(R.id.ab_title).findViewById(R.id.button_right).performClick();
		shadowOf(latest()).clickOnItem(0);
		a.findViewById(R.id.tv_Filter).performClick();
		FrameLayout custom = (FrameLayout) latest().findViewById(android.R.id.custom);
		EditText tag = (EditText) custom.getChildAt(0);
		tag.setText(" PushMsg ");
		confirm();
		assertEquals("日志(PushMsg)", title(a));
		assertEquals("PushMsg", PreferenceUtils.getInstance().getString("log_filter", ""));
		assertEquals(1, list.getAdapter().getCount());
		// 点一条看详情，返回键先关详情
		shadowOf(list).performItemClick(0);
		TextView detail = a.findViewById(R.id.tv_detial);
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertTrue(detail.getText().toString().contains("sys"));
		a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(View.GONE, detail.getVisibility());

		// 清空
		a.findViewById(R.id.b_clear).performClick();
		confirm();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, new LogDao(a).queryLogs(2, "").size());

		// 上传日志目录下的文件
		AppSession.servers();
		File f = new File(FilePathUtils.getInstance().getDefaultLogPath(), "20260101_net.log");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), "post>>>url:https://app.example/mxm//api/login".getBytes(StandardCharsets.UTF_8));
		int before = StubServers.uploadedLogs().size();
		a.findViewById(R.id.b_upload).performClick();
		confirm();
		long end = System.currentTimeMillis() + 10000;
		while (StubServers.uploadedLogs().size() == before && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		List<Map<String, Object>> logs = StubServers.uploadedLogs();
		assertEquals(before + 1, logs.size());
		assertEquals("20260101_net.log", logs.get(logs.size() - 1).get("name"));
		assertTrue(f.exists());
	}
}
