package com.selvono.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.app.login.view.LoginActivity;
import com.selvono.app.other.AlertDialogActivity;
import com.selvono.app.other.WebViewActivity;
import com.selvono.data.PreferenceUtils;
import com.selvono.net.FilePathUtils;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushAlertJobTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static Map<String, Object> notice(String type, String title, String message, String url) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("type", type);
		m.put("title", title);
		m.put("message", message);
		m.put("url", url);
		return m;
	}

	/** 登录并等 IM 登录拿到令牌（之后才能收取），清掉登录过程启动的页面 */
	private void login(String phone, String code) {
		AppSession.login(phone, code);
		assertTrue(AppSession.await(() -> !app.getSharedPreferences("msgSyncCenter", 0).getString("httpToken", "").isEmpty()));
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	private void sync() {
		Intent ring = new Intent("com.selvono.xsimple.pushmsg_crm");
		ring.putExtra("package", app.getPackageName());
		app.sendBroadcast(ring);
	}

	/** 收到本应用的同步广播（主页定时器、门铃都这样发），等 cls 页面被打开 */
	private Intent syncUntilStarted(Class<?> cls) {
		sync();
		return started(cls);
	}

	private Intent started(Class<?> cls) {
		Intent[] found = new Intent[1];
		AppSession.await(() -> {
			Intent i = shadowOf(app).getNextStartedActivity();
			if (i != null && cls.getName().equals(i.getComponent().getClassName())) {
				found[0] = i;
			}
			return found[0] != null;
		});
		assertNotNull(cls.getSimpleName() + " not started", found[0]);
		return found[0];
	}

	/** 下线在后台线程里做：等登录令牌被清掉、登录页已打开后再去看打开的页面 */
	private static void loggedOut() throws InterruptedException {
		assertTrue(AppSession.await(() -> "".equals(PreferenceUtils.getInstance().getString("MsgLogin_Token", ""))));
		Thread.sleep(300);
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void systemMessageShowsAlert() {
		login("13800000001", "246810");
		StubServers.push("13800000001", notice("sys", "系统通知", "今晚22点系统维护", ""));
		Intent alert = syncUntilStarted(AlertDialogActivity.class);
		assertEquals("false", alert.getStringExtra("goMsgCenter"));
		AlertDialogActivity a = Robolectric.buildActivity(AlertDialogActivity.class, alert).setup().get();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("系统通知", text(d, R.id.dialog_title));
		assertEquals("今晚22点系统维护", text(d, R.id.dialog_message));
		d.findViewById(R.id.confirmBtn).performClick();
		assertTrue(a.isFinishing());
		// 通知已被取走
		assertTrue(AppSession.await(() -> StubServers.pending("13800000001").isEmpty()));
	}

	@Test
	public void urlMessageGivesNotification() {
		login("13800000001", "246810");
		StubServers.push("13800000001", notice("URL", "待办提醒", "您有一条OA待办", "db_oa"));
		Intent ring = new Intent("com.selvono.xsimple.pushmsg_crm");
		ring.putExtra("package", app.getPackageName());
		app.sendBroadcast(ring);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(AppSession.await(() -> shadowOf(nm).getNotification(252) != null));
		Notification n = shadowOf(nm).getNotification(252);
		assertEquals("待办提醒", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("您有一条OA待办", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(AlertDialogActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("db_oa", open.getStringExtra("value"));
	}

	@Test
	public void pushAsksToOpenMessageCentre() {
		login("13800000001", "246810");
		// 另一个包的广播不理
		Intent other = new Intent("com.selvono.xsimple.pushmsg_crm");
		other.putExtra("package", "com.other.app");
		StubServers.push("13800000001", notice("upgrade_0", "新版本", "2.0 已发布", ""));
		app.sendBroadcast(other);
		AppSession.await(() -> false, 300);
		assertEquals(1, StubServers.pending("13800000001").size());

		Intent alert = syncUntilStarted(AlertDialogActivity.class);
		assertEquals("true", alert.getStringExtra("goMsgCenter"));
		AlertDialogActivity a = Robolectric.buildActivity(AlertDialogActivity.class, alert).setup().get();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您有新的消息，是否前往消息中心处理？", text(d, R.id.dialog_message));
		d.findViewById(R.id.confirmBtn).performClick();
		Intent centre = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), centre.getComponent().getClassName());
		assertTrue(centre.getStringExtra("htmlPath").endsWith("/home/index.html#/userMessage/1"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void forcedUpgradePushShowsUpdateDialog() {
		StubServers.setLatestApp("2.0", 2, "/download/crm-2.0.apk", null);
		try {
			login("13800000001", "246810");
			Map<String, Object> up = notice("upgrade_1", "发现新版本 2.0，请立即升级", "", "");
			up.put("mqtt_logout", true);
			StubServers.push("13800000001", up);
			Intent alert = syncUntilStarted(AlertDialogActivity.class);
			assertEquals("upgrade_1", alert.getStringExtra("uri"));
			Robolectric.buildActivity(AlertDialogActivity.class, alert).setup();
			// 主页自己的更新提示可能同时弹出，按内容找
			Dialog d = null;
			for (Dialog x : ShadowDialog.getShownDialogs()) {
				if (x.findViewById(R.id.dialog_message) != null && "发现新版本 2.0，请立即升级".equals(text(x, R.id.dialog_message))) {
					d = x;
				}
			}
			assertNotNull(d);
			// 强制升级：不能取消
			assertFalse(shadowOf(d).isCancelable());
			assertEquals(android.view.View.GONE, d.findViewById(R.id.cancelBtn).getVisibility());
		} finally {
			StubServers.setLatestApp("1.0", 1, "", null);
		}
	}

	@Test
	public void forcedLogoutPushes() throws Exception {
		// 下线：登录状态清除，回登录页
		login("13800000002", "135790");
		StubServers.push("13800000002", notice("dwline", "下线通知", "您已在其他设备登录", ""));
		sync();
		loggedOut();
		Intent back = started(LoginActivity.class);
		assertFalse(back.getBooleanExtra("isContainLogin", true));
		assertEquals("false", AppContext.getInstance().getIs_Auto_Login());

		// 清除客户端：另外删掉缓存
		login("13800000002", "135790");
		boolean external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& !Environment.isExternalStorageRemovable();
		File cached = new File(external ? app.getExternalCacheDir() : app.getCacheDir(), "old.txt");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		StubServers.push("13800000002", notice("clearClient", "清除客户端", "管理员清除了本机数据", ""));
		sync();
		loggedOut();
		started(LoginActivity.class);
		assertFalse(cached.exists());
	}

	@Test
	public void clearDeviceWipesCacheOnConfirm() {
		login("13800000003", "975310");
		File download = new File(FilePathUtils.getInstance().getDefaultFilePath(), "报价单.pdf");
		File page = new File(FilePathUtils.getInstance().getDefaultUnzipFile(), "package/home/index.html");
		assertTrue(page.exists());
		assertTrue(download.getParentFile().mkdirs() || download.getParentFile().isDirectory());
		try {
			assertTrue(download.createNewFile());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		Map<String, Object> wipe = notice("clearDevice", "设备已移除", "管理员移除了本设备", "");
		wipe.put("mqtt_logout", true);
		StubServers.push("13800000003", wipe);
		Intent alert = syncUntilStarted(AlertDialogActivity.class);
		AlertDialogActivity a = Robolectric.buildActivity(AlertDialogActivity.class, alert).setup().get();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("管理员移除了本设备", text(d, R.id.dialog_message));
		d.findViewById(R.id.confirmBtn).performClick();
		assertTrue(AppSession.await(() -> !download.exists()));
		// 网页包留着
		assertTrue(page.exists());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInElsewhereShowsOfflineDialog() throws Exception {
		AppSession.servers();
		StubServers.addAccount("13800000015", "111666", "郑十", "11");
		login("13800000015", "111666");
		// 同一账号在另一台手机上登录 IM
		HttpURLConnection c = (HttpURLConnection) new URL("https://drp.server.example/mchl/jsse/mchl/login").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write("{\"loginName\":\"13800000015\",\"password\":\"123456\",\"imei\":\"another-phone\"}".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();

		Intent alert = syncUntilStarted(AlertDialogActivity.class);
		assertEquals("dwline", alert.getStringExtra("uri"));
		AlertDialogActivity a = Robolectric.buildActivity(AlertDialogActivity.class, alert).setup().get();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.dwline_msg), text(d, R.id.dialog_message));
		assertFalse(shadowOf(d).isCancelable());
		d.findViewById(R.id.confirmBtn).performClick();
		assertTrue(a.isFinishing());
		Intent back = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(back.getBooleanExtra("isContainLogin", false));
	}
}
