package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.selvono.R;
import com.selvono.app.login.view.LoginActivity;
import com.selvono.data.PreferenceUtils;
import com.selvono.im.activity.CompanyActivity;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;
import com.selvono.utils.PubConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** 回到应用时（onRestart）的设备检查 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCheckJobTest {

	/** 切到别的应用再回来 */
	private static <T extends Activity> void leaveAndReturn(ActivityController<T> c) {
		c.pause().stop().restart().start().resume();
	}

	private static AlertDialog awaitDialog(String messageStart) {
		assertTrue(AppSession.await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && shadowOf(d).getMessage().toString().startsWith(messageStart);
		}));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static Intent awaitLoginScreen() {
		Intent[] next = new Intent[1];
		assertTrue(AppSession.await(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName())) {
				next[0] = i;
			}
			return next[0] != null;
		}));
		return next[0];
	}

	private static boolean broadcastSent(String action) {
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void removedDeviceIsWipedAndLoggedOut() {
		// 这台设备只在这里被清除，别的测试的设备不受影响
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-to-wipe");
		AppSession.login("13800000001", "246810");
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
		StubServers.wipeDevice("device-to-wipe");
		leaveAndReturn(settings);

		AlertDialog dialog = awaitDialog("该设备或账号已被移除，请重新登录");
		// 数据已清除，下次启动提示重新安装
		assertTrue(AppSession.await(() -> PreferenceUtils.getInstance().getBoolean("clear_client", false)));
		assertEquals("", PreferenceUtils.getInstance().getString("save_name", ""));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(awaitLoginScreen().getBooleanExtra("isContainLogin", false));
		assertTrue(settings.get().isFinishing());
	}

	@Test
	public void removedAccountLogsOutFromAnImScreen() {
		AppSession.servers();
		StubServers.addAccount("13700000102", "112233", "钱七", "11");
		AppSession.login("13700000102", "112233");
		ActivityController<CompanyActivity> company = Robolectric.buildActivity(CompanyActivity.class).setup();
		StubServers.employee("13700000102").disabled = true;
		leaveAndReturn(company);

		AlertDialog dialog = awaitDialog(company.get().getString(R.string.device_removed_message));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(awaitLoginScreen().getBooleanExtra("isContainLogin", true));
		assertTrue(broadcastSent(PubConstant.CLEAR_LOGIN_PWD));
		assertTrue(company.get().isFinishing());
	}

	@Test
	public void loginOnAnotherDeviceIsReportedAndLogsOut() throws Exception {
		AppSession.servers();
		StubServers.addAccount("13700000103", "223344", "孙八", "11");
		AppSession.login("13700000103", "223344");
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
		// 同一账号随后在另一台设备登录
		Thread.sleep(5);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "another-device");
		AppSession.login("13700000103", "223344");
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, AppSession.DEVICE_ID);
		leaveAndReturn(settings);

		AlertDialog dialog = awaitDialog("您的账号于");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitLoginScreen();
		assertTrue(broadcastSent(PubConstant.CLEAR_LOGIN_PWD));
	}

	@Test
	public void newVersionShowsTheUpdateDot() {
		AppSession.login("13800000002", "135790");
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
		assertEquals(View.GONE, settings.get().findViewById(R.id.new_img).getVisibility());
		StubServers.setLatestApp("9.9", 999, "https://app.example/app.apk", null);
		try {
			leaveAndReturn(settings);
			assertTrue(AppSession.await(() -> settings.get().findViewById(R.id.new_img).getVisibility() == View.VISIBLE));
			assertFalse(settings.get().isFinishing());
		} finally {
			StubServers.setLatestApp("", 0, "", null);
		}
	}
}
