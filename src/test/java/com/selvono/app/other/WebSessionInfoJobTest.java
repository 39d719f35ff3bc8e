package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.selvono.AppContext;
import com.selvono.support.AppSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 登录信息、网络状态、键盘高度（kndfunc.getLoginInfo / checkNetwork / getKeyBoardHeight） */
@RunWith(RobolectricTestRunner.class)
public class WebSessionInfoJobTest {

	private static String call(WebViewActivity home, String prefix) {
		AppSession.await(() -> String.valueOf(shadowOf(home.webView).getLastLoadedUrl()).startsWith(prefix + "('"));
		String url = shadowOf(home.webView).getLastLoadedUrl();
		return url.substring(prefix.length() + 2, url.length() - 3);
	}

	@Test
	public void pageReadsTheLoggedInUserTheNetworkAndTheKeyboardHeight() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000002", "135790");
		home.kndFunc.getLoginInfo("{}");
		JSONObject info = new JSONObject(call(home, "javascript:KND.NativeCb.setLoginInfo"));
		assertEquals("13800000002", info.getString("id"));
		assertEquals("李四", info.getString("userName"));
		assertEquals(AppContext.getInstance().getAppHost(), info.getString("host"));
		assertEquals("13800000002", info.getJSONObject("User_Info").getJSONObject("emp").getString("id"));

		home.kndFunc.checkNetwork("{\"type\":\"netstate\",\"sCallback\":\"net\"}");
		assertEquals("true", call(home, "javascript:net"));

		AppContext.jianpan_height = 612;
		home.kndFunc.getKeyBoardHeight("{\"sCallback\":\"kb\"}");
		assertEquals(612, new JSONObject(call(home, "javascript:kb")).getInt("height"));
	}

	@Test
	public void withoutNetworkThePageHearsFalse() {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000002", "135790");
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		home.kndFunc.checkNetwork("{\"type\":\"netstate\",\"sCallback\":\"net\"}");
		assertEquals("false", call(home, "javascript:net"));
		home.kndFunc.checkNetwork("{\"sCallback\":\"both\"}");
		assertEquals("false/", call(home, "javascript:both"));
	}
}
