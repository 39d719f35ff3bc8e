package com.selvono.app.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.app.login.bean.LoginUser;
import com.selvono.app.other.WebViewActivity;
import com.selvono.data.PreferenceUtils;
import com.selvono.net.FilePathUtils;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;
import com.selvono.utils.FileUtils;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

	private static LoginActivity openLogin() {
		AppSession.servers();
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void phoneAndCodeLogInToHome() {
		Activity home = AppSession.login("13800000001", "246810");
		assertTrue(home instanceof WebViewActivity);
		// 设备注册、IM 登录、公共包下载都已完成
		assertEquals("13800000001", StubServers.devices().get(AppSession.DEVICE_ID));
		assertNotNull(StubServers.imToken("13800000001"));
		assertTrue(new File(FilePathUtils.getInstance().getDefaultUnzipFile(), "package/home/index.html").isFile());
		assertEquals("13800000001", PreferenceUtils.getInstance().getString("save_name", ""));
		assertFalse(PreferenceUtils.getInstance().getString("MsgLogin_Token", "").isEmpty());
		assertEquals("true", AppContext.getInstance().getIs_Auto_Login());
	}

	@Test
	public void rememberPasswordFollowsTheCheckbox() {
		AppSession.login("13800000002", "135790"); // 没勾"记住密码"
		assertTrue(AppSession.await(() -> "13800000002".equals(PreferenceUtils.getInstance().getString("save_name", ""))));
		assertFalse(PreferenceUtils.getInstance().getBoolean("is_save_account", true));
		assertEquals("", PreferenceUtils.getInstance().getString("save_pwd", ""));

		LoginActivity login = openLogin();
		((CheckBox) login.findViewById(R.id.cb_login_remember)).setChecked(true);
		AppSession.login(login, "13800000002", "135790");
		assertTrue(AppSession.await(() -> PreferenceUtils.getInstance().getBoolean("is_save_account", false)));
		assertTrue(((CheckBox) openLogin().findViewById(R.id.cb_login_remember)).isChecked());
	}

	@Test
	public void requestCodeCountsDownAndTheSentCodeLogsIn() {
		LoginActivity login = openLogin();
		StubServers.addEmployee("13700000101", "周一", "13700000101", "11");
		TextView getCode = login.findViewById(R.id.get_verification_code_tv);

		// 手机号格式不对：不发码
		type(login, R.id.et_login_name, "1380000");
		getCode.performClick();
		assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());
		assertNull(StubServers.lastSmsCode("13700000101"));

		type(login, R.id.et_login_name, "13700000101");
		getCode.performClick();
		assertTrue(AppSession.await(() -> StubServers.lastSmsCode("13700000101") != null));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(getCode.getText().toString().endsWith("秒"));
		assertFalse(getCode.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新发送", getCode.getText().toString());

		assertTrue(AppSession.login("13700000101", StubServers.lastSmsCode("13700000101")) instanceof WebViewActivity);
		assertEquals("13700000101", StubServers.devices().get(AppSession.DEVICE_ID));
	}

	@Test
	public void wrongCodeIsRefused() {
		LoginActivity login = openLogin();
		type(login, R.id.et_login_name, "13800000002");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		type(login, R.id.et_code, "000000");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(AppSession.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginEndsWhenThePublicPackageWasDownloadedBefore() {
		AppSession.login("13800000002", "135790");
		// 解压目录没了，但下载过的地址还记着（FuncZipUrl）：再次登录也要走完
		assertTrue(FileUtils.deleteRecursively(FilePathUtils.getInstance().getDefaultUnzipFile() + "/package"));
		assertTrue(AppSession.login("13800000002", "135790") instanceof WebViewActivity);
	}

	@Test
	public void savedAccountsCanBePickedAndForgotten() {
		AppSession.login("13800000003", "975310");
		LoginActivity login = openLogin();
		type(login, R.id.et_login_name, "");
		login.findViewById(R.id.btn_login_user).performClick();
		assertTrue(login.userPopup.isShowing());
		ListView list = login.userPopup.getContentView().findViewById(R.id.lv_login_users);
		assertEquals(1, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		assertEquals("13800000003", ((EditText) login.findViewById(R.id.et_login_name)).getText().toString());
		assertFalse(login.userPopup.isShowing());
		// 存下的账号就是手机号：可以直接取验证码
		int sent = StubServers.smsOutbox().size();
		login.findViewById(R.id.get_verification_code_tv).performClick();
		assertTrue(AppSession.await(() -> StubServers.smsOutbox().size() > sent));
		assertEquals("13800000003", StubServers.smsOutbox().get(sent)[0]);

		login.findViewById(R.id.btn_login_user).performClick();
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_login_user_remove).performClick();
		assertEquals(0, DataSupport.findAll(LoginUser.class).size());
		assertEquals("", ((EditText) login.findViewById(R.id.et_login_name)).getText().toString());
		assertFalse(login.userPopup.isShowing());
	}
}
