package com.selvono.app.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.TextView;

import com.selvono.access.activity.AccessPictureActivity;
import com.selvono.data.MemoryCache;
import com.selvono.data.PreferenceUtils;
import com.selvono.access.zxing.activity.CaptureActivity;

import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.selvono.R;
import com.selvono.access.js.KndFunc;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

	/** 登录后主页网页调 kndfunc.showSet() 打开设置 */
	private static SettingActivity openSettings(String phone, String code) {
		Activity home = AppSession.login(phone, code);
		WebView web = ((WebViewActivity) home).webView;
		((KndFunc) shadowOf(web).getJavascriptInterface("kndfunc")).showSet();
		Intent next = AppSession.nextStarted(home);
		assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(SettingActivity.class, next).setup().get();
	}

	/** 点设置页的一项，打开它启动的页面 */
	private static <T extends Activity> T open(SettingActivity s, int item, Class<T> type) {
		s.findViewById(item).performClick();
		Intent next = AppSession.nextStarted(s);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static String submitPwd(ChangePwdActivity a, String old, String neu, String confirm) {
		ShadowToast.reset();
		((EditText) a.findViewById(R.id.pwd_old)).setText(old);
		((EditText) a.findViewById(R.id.pwd_new)).setText(neu);
		((EditText) a.findViewById(R.id.pwd_confirm)).setText(confirm);
		a.findViewById(R.id.pwd_change_submit).performClick();
		AppSession.await(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void changePassword() {
		AppSession.servers();
		StubServers.addAccount("13800000011", "111222", "赵六", "11");
		SettingActivity s = openSettings("13800000011", "111222");
		ChangePwdActivity a = open(s, R.id.setting_item_change_pwd, ChangePwdActivity.class);

		// 两次不一致
		assertEquals(a.getString(R.string.str_pwds_not_same), submitPwd(a, "123456", "abc123", "abc124"));
		assertEquals("修改成功", submitPwd(a, "123456", "abc123", "abc123"));
		assertEquals("abc123", StubServers.employee("13800000011").password);
		assertTrue(a.isFinishing());
		// 改过密码仍能用短信验证码登录
		assertTrue(AppSession.login("13800000011", "111222") instanceof WebViewActivity);
	}

	@Test
	public void passwordRules() {
		AppSession.servers();
		StubServers.addAccount("13800000012", "111333", "孙七", "11");
		SettingActivity s = openSettings("13800000012", "111333");
		ChangePwdActivity a = open(s, R.id.setting_item_change_pwd, ChangePwdActivity.class);
		String wrong = a.getString(R.string.str_new_pwd_wrong);
		String length = a.getString(R.string.str_new_pwd_length_wrong);
		assertEquals(a.getString(R.string.str_old_pwd), submitPwd(a, " ", "abc123", "abc123"));
		assertEquals(a.getString(R.string.str_new_pwd), submitPwd(a, "123456", "", ""));
		assertEquals(length, submitPwd(a, "123456", "abc12", "abc12"));
		assertEquals(length, submitPwd(a, "123456", "abcdefgh12345678", "abcdefgh12345678"));
		assertEquals(wrong, submitPwd(a, "123456", "abcdefg", "abcdefg"));
		assertEquals(wrong, submitPwd(a, "123456", "1234567", "1234567"));
		assertEquals(wrong, submitPwd(a, "123456", "1abcdef", "1abcdef"));
		assertEquals("123456", StubServers.employee("13800000012").password);
		// 原密码错时服务器的话照说，页面不关
		assertEquals("原密码错误", submitPwd(a, "654321", "abc1234", "abc1234"));
		assertFalse(a.isFinishing());
		assertEquals("123456", StubServers.employee("13800000012").password);
	}

	private static String toast(Runnable action) {
		ShadowToast.reset();
		action.run();
		AppSession.await(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void settingsHubShowsVersion() {
		SettingActivity s = openSettings("13800000001", "246810");
		assertEquals("v 1.0", ((TextView) s.findViewById(R.id.version_txt)).getText().toString());
		// 登录时服务器没给新版本
		assertEquals(View.GONE, s.findViewById(R.id.updater_update).getVisibility());
		// 体验包还没下载
		assertEquals(s.getString(R.string.ex_document_download_again),
				toast(() -> s.findViewById(R.id.setting_item_view_document).performClick()));
		assertEquals(null, AppSession.nextStarted(s));
	}

	@Test
	public void checkForUpdate() throws Exception {
		SettingActivity s = openSettings("13800000001", "246810");
		try {
			StubServers.setLatestApp("1.0", 1, "", null);
			assertEquals(s.getString(R.string.server_isnew_version),
					toast(() -> s.findViewById(R.id.setting_item_detie).performClick()));
			assertEquals(View.GONE, s.findViewById(R.id.new_img).getVisibility());

			byte[] apk = "新版本安装包".getBytes("UTF-8");
			StubServers.setLatestApp("2.0", 2, "/download/crm-2.0.apk", apk);
			ShadowDialog.reset();
			s.findViewById(R.id.setting_item_detie).performClick();
			String title = s.getString(R.string.notification_title);
			Dialog[] d = new Dialog[1];
			assertTrue(AppSession.await(() -> {
				for (Dialog x : ShadowDialog.getShownDialogs()) {
					if (x.findViewById(R.id.dialog_message) != null
							&& title.equals(((TextView) x.findViewById(R.id.dialog_message)).getText().toString())) {
						d[0] = x;
					}
				}
				return d[0] != null;
			}));
			assertTrue(d[0].isShowing());
			assertEquals(View.VISIBLE, s.findViewById(R.id.new_img).getVisibility());
			assertEquals("/download/crm-2.0.apk", MemoryCache.get("update_url"));
			assertEquals("2", MemoryCache.get("Update_vf"));
			// 确定：下载安装包，下完打开安装
			d[0].findViewById(R.id.confirmBtn).performClick();
			Intent[] install = new Intent[1];
			assertTrue(AppSession.await(() -> {
				Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (i != null && "application/vnd.android.package-archive".equals(i.getType())) {
					install[0] = i;
				}
				return install[0] != null;
			}));
			assertArrayEquals(apk, java.nio.file.Files.readAllBytes(new java.io.File(install[0].getData().getPath()).toPath()));
		} finally {
			StubServers.setLatestApp("1.0", 1, "", null);
		}
	}

	@Test
	public void sendFeedback() {
		SettingActivity s = openSettings("13800000001", "246810");
		OpinionFeedbackActivity a = open(s, R.id.setting_item_opinion, OpinionFeedbackActivity.class);
		((android.widget.CheckBox) a.findViewById(R.id.checkbox_feedback_2)).setChecked(true);
		String content = ((EditText) a.findViewById(R.id.opinion_feedback_content)).getText().toString();
		assertEquals(((TextView) a.findViewById(R.id.tv_feedback_2)).getText() + ",", content);
		// 没填电话
		assertEquals(a.getString(R.string.phoneNumber), toast(() -> a.findViewById(R.id.btn_opinion_feedback_submit).performClick()));
		((EditText) a.findViewById(R.id.opinion_feedback_phone)).setText("13800000001");
		int before = StubServers.feedback().size();
		a.findViewById(R.id.btn_opinion_feedback_submit).performClick();
		assertTrue(AppSession.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		List<Map<String, Object>> all = StubServers.feedback();
		assertEquals(before + 1, all.size());
		Map<String, Object> f = all.get(all.size() - 1);
		assertEquals(content, f.get("content"));
		assertEquals("13800000001", f.get("phone"));
		assertEquals("13800000001", f.get("loginName"));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.opinion_submit), shadowOf(done).getMessage().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void contactUs() {
		SettingActivity s = openSettings("13800000001", "246810");
		StubServers.setContact("010-88886666", "help@crm.example");
		OpinionOneActivity a = open(s, R.id.setting_item_contact_us, OpinionOneActivity.class);
		TextView email = a.findViewById(R.id.emailView);
		assertTrue(AppSession.await(() -> "help@crm.example".equals(email.getText().toString())));
		assertEquals("010-88886666", ((TextView) a.findViewById(R.id.phoneView)).getText().toString());
		a.findViewById(R.id.phoneLayout).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:010-88886666"), dial.getData());
		a.findViewById(R.id.emailLayout).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(Uri.parse("mailto:help@crm.example"), mail.getData());
		a.findViewById(R.id.feedbackLayout).performClick();
		assertEquals(OpinionFeedbackActivity.class.getName(), AppSession.nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void aboutTheApp() {
		SettingActivity s = openSettings("13800000001", "246810");
		StubServers.setAppInfo("移动CRM\\n版本 1.0");
		SoftInfoActivity a = open(s, R.id.setting_item_about, SoftInfoActivity.class);
		TextView info = a.findViewById(R.id.info);
		assertTrue(AppSession.await(() -> "移动CRM\n版本 1.0".equals(info.getText().toString())));
		assertEquals("移动CRM\n版本 1.0", PreferenceUtils.getInstance().getString("strValue", ""));
	}

	/** 点“扫一扫”，扫描页把 text 当作扫到的内容交回 */
	private static void scan(SettingActivity s, String text) {
		s.findViewById(R.id.setting_item_scan).performClick();
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AccessPictureActivity.class.getName(), pick.getComponent().getClassName());
		AccessPictureActivity p = Robolectric.buildActivity(AccessPictureActivity.class, pick).setup().get();
		Intent capture = shadowOf(p).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
		Intent result = new Intent();
		if (text != null) {
			result.putExtra("result", text);
		}
		shadowOf(p).receiveResult(capture, text == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void qrLoginToWebConsole() {
		SettingActivity s = openSettings("13800000001", "246810");
		String code = StubServers.issueQrCode();
		ShadowAlertDialog.reset();
		scan(s, code);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppSession.await(() -> "13800000001".equals(StubServers.qrLogin(code))));

		// 同一个码再扫一次：服务器说已失效
		String fail = s.getString(R.string.qr_login_fail);
		ShadowToast.reset();
		scan(s, code);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppSession.await(() -> fail.equals(ShadowToast.getTextOfLatestToast())));
		// 取消扫描
		assertEquals(fail, toast(() -> scan(s, null)));
	}
}
