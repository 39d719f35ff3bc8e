package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.app.login.view.LoginActivity;
import com.selvono.data.PreferenceUtils;
import com.selvono.entity.ModuleFunc;
import com.selvono.net.FilePathUtils;
import com.selvono.support.AppSession;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void startUnpacksBundledPackageThenOpensLogin() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
		AppSession.freshApp();
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		TextView name = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(activity.getString(R.string.app_name), name.getText().toString());
		// assets/package.zip 解压到 unzip/package
		File unpacked = new File(FilePathUtils.getInstance().getDefaultUnzipFile(), "package");
		assertTrue(new File(unpacked, "home/index.html").isFile() || new File(unpacked, "package/home/index.html").isFile());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// 两秒内按返回键离开：不再打开登录页
		Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void autoLoginAfterALoginOpensHome() {
		AppSession.login("13800000002", "135790");
		assertEquals("true", AppContext.getInstance().getIs_Auto_Login());

		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(AppSession.await(() -> started(activity, WebViewActivity.class)));
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertTrue(home.getStringExtra("htmlPath").endsWith("/package/home/index.html"));
		assertTrue(AppSession.await(activity::isFinishing));
	}

	@Test
	public void autoLoginWithAStaleTokenGoesBackToLogin() {
		AppSession.login("13800000003", "975310");
		PreferenceUtils.getInstance().putString("MsgLogin_Token", "expired");

		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(AppSession.await(() -> started(activity, LoginActivity.class)));
		assertEquals("false", AppContext.getInstance().getIs_Auto_Login());
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void autoLoginWhosePublicPackageFailsToDownloadGoesBackToLogin() {
		AppSession.login("13800000001", "246810");
		// 公共包标了要更新，服务器上却取不到
		ContentValues update = new ContentValues();
		update.put("isUpdate", "true");
		update.put("zip", "/zip/00000000_package.zip");
		DataSupport.updateAll(ModuleFunc.class, update, "status = ?", "PUBLICPACKAGE");

		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(AppSession.await(() -> started(activity, LoginActivity.class)));
		assertEquals("模块下载失败", ShadowToast.getTextOfLatestToast());
	}

	private static boolean started(android.app.Activity from, Class<?> target) {
		Intent next = shadowOf(from).peekNextStartedActivity();
		return next != null && target.getName().equals(next.getComponent().getClassName());
	}
}
