package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.app.login.view.LoginActivity;
import com.selvono.data.PreferenceUtils;
import com.selvono.support.AppSession;
import com.selvono.widget.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 打开模块或网址、返回与回传结果、设置、会话失效（kndfunc 导航接口） */
@RunWith(RobolectricTestRunner.class)
public class WebNavigationJobTest {

	private static WebViewActivity open(Intent intent) {
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	@Test
	public void moduleOpenedForResultHandsItsResultBackToTheOpener() {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.goView("{\"urlPort\":\"schedule/index.html\",\"isTrue\":true,\"sCallback\":\"onBack\",\"param\":\"{}\"}");
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(1001, started.requestCode);
		assertTrue(started.intent.getStringExtra("htmlPath").endsWith("/package/schedule/index.html"));
		assertEquals("onBack({})", started.intent.getStringExtra("sCallback"));

		WebViewActivity module = open(started.intent);
		assertEquals(started.intent.getStringExtra("htmlPath"), shadowOf(module.webView).getLastLoadedUrl());
		module.kndFunc.goNative("{\"callFun\":\"pickDone\",\"param\":\"{\\\"id\\\":7}\"}");
		assertTrue(module.isFinishing());
		shadowOf(home).receiveResult(started.intent, shadowOf(module).getResultCode(), shadowOf(module).getResultIntent());
		assertEquals("javascript:pickDone({\"id\":7});", shadowOf(home.webView).getLastLoadedUrl());
	}

	@Test
	public void urlsOpenInANewPageAndAMissingExperiencePageIsReported() {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.toUrl("{\"type\":\"local\",\"url\":\"/sdcard/report.html\"}");
		assertEquals("file:///sdcard/report.html", AppSession.nextStarted(home).getStringExtra("htmlPath"));
		home.kndFunc.toUrl("{\"type\":\"web\",\"url\":\"https://app.example/help.html\"}");
		assertEquals("https://app.example/help.html", AppSession.nextStarted(home).getStringExtra("htmlPath"));

		home.kndFunc.goView_experience("{\"url\":\"package/home/index.html\",\"sCallback\":\"ready\",\"param\":\"1\"}");
		Intent exp = AppSession.nextStarted(home);
		assertTrue(exp.getStringExtra("htmlPath").startsWith("file://") && exp.getStringExtra("htmlPath").endsWith("/package/home/index.html"));
		assertEquals("ready(1)", exp.getStringExtra("sCallback"));

		home.kndFunc.goView_experience("{\"url\":\"package/nothing/index.html\"}");
		assertEquals(null, AppSession.nextStarted(home));
		assertEquals(home.getString(R.string.str_file_not_exist), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickedCustomerGoesBackAsResultAndGoBackClosesThePage() {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		WebViewActivity picker = open(new Intent(home, WebViewActivity.class).putExtra("htmlPath", "file:///picker.html"));
		picker.kndFunc.setAccountData("{\"id\":\"c1\",\"name\":\"北京一号客户\",\"address\":\"北京\",\"longitude\":\"116.30\",\"latitude\":\"39.90\",\"sCallback\":\"picked\"}");
		AppSession.await(() -> "javascript:picked();".equals(shadowOf(picker.webView).getLastLoadedUrl()));
		assertEquals(2, shadowOf(picker).getResultCode());
		Intent data = shadowOf(picker).getResultIntent();
		assertEquals("c1", data.getStringExtra("id"));
		assertEquals("北京一号客户", data.getStringExtra("name"));
		assertEquals("116.30", data.getStringExtra("longitude"));
		assertFalse(picker.isFinishing());
		picker.kndFunc.goBack();
		assertTrue(picker.isFinishing());
	}

	@Test
	public void settingsOpenAndAnExpiredSessionLogsOut() {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.showSet();
		assertEquals(SettingActivity.class.getName(), AppSession.nextStarted(home).getComponent().getClassName());

		home.kndFunc.toExit();
		MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
		assertEquals("会话失效，请重新登录！", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		dialog.findViewById(R.id.confirmBtn).performClick();
		assertEquals("", PreferenceUtils.getInstance().getString("MsgLogin_Token", "x"));
		assertTrue(home.isFinishing());
		assertEquals(LoginActivity.class.getName(), AppSession.nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void webAddressOpensInTheX5PageWithTheSameBridge() {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.goView("{\"urlPort\":\"https://app.example/mxm/report.html\",\"showBack\":\"1\",\"isTrue\":true}");
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(WebViewOtherActivity.class.getName(), started.intent.getComponent().getClassName());
		WebViewOtherActivity x5 = Robolectric.buildActivity(WebViewOtherActivity.class, started.intent).setup().get();
		assertTrue(AppSession.await(() -> x5.jsBridge != null));
		WebView page = (WebView) x5.webView.getView();
		assertEquals("https://app.example/mxm/report.html", shadowOf(page).getLastLoadedUrl());
		assertEquals(x5.jsBridge, shadowOf(page).getJavascriptInterface("kndfunc"));

		x5.jsBridge.checkNetwork("{\"type\":\"netstate\",\"sCallback\":\"net\"}");
		assertTrue(AppSession.await(() -> "javascript:net('true');".equals(shadowOf(page).getLastLoadedUrl())));
		x5.jsBridge.goNative("{\"callFun\":\"reportClosed\",\"param\":\"{}\"}");
		assertTrue(x5.isFinishing());
		shadowOf(home).receiveResult(started.intent, shadowOf(x5).getResultCode(), shadowOf(x5).getResultIntent());
		assertEquals("javascript:reportClosed({});", shadowOf(home.webView).getLastLoadedUrl());
	}
}
