package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selvono.support.AppSession;
import com.selvono.xsimple.crm.formal.BaoShiDe.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 支付宝、微信支付（替身答未支付）、分享到微信（替身答未分享）（kndfunc.aliPay / wxPay / weChatShare） */
@RunWith(RobolectricTestRunner.class)
public class WebPayShareJobTest {

	private static String lastUrl(WebViewActivity home) {
		return String.valueOf(shadowOf(home.webView).getLastLoadedUrl());
	}

	private static JSONObject quoted(WebViewActivity home, String prefix) throws Exception {
		assertTrue(AppSession.await(() -> lastUrl(home).startsWith(prefix + "('")));
		String url = lastUrl(home);
		return new JSONObject(url.substring(prefix.length() + 2, url.lastIndexOf("')")));
	}

	@Test
	public void alipayThatWasNotPaidIsToldToThePage() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.aliPay("app_id=2016&biz_content={\"total_amount\":\"99.00\",\"subject\":\"年费\"}&sign=abc");
		JSONObject answer = quoted(home, "javascript:aliPayFinish");
		assertEquals("4000", answer.getString("resultStatus"));
		assertEquals("", answer.getString("result"));
	}

	@Test
	public void wechatPayThatWasNotPaidIsToldToThePage() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.wxPay("{\"appid\":\"wx0123456789\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx2016\","
				+ "\"noncestr\":\"5K8264ILTKCH16CQ\",\"timestamp\":\"1412000000\",\"package\":\"Sign=WXPay\",\"sign\":\"C380BEC2\"}");
		// 微信把支付结果交回应用的支付页
		Intent back = WebDeviceJobTest.nextStarted(home);
		assertEquals(WXPayEntryActivity.class.getName(), back.getComponent().getClassName());
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, back).setup().get();
		assertTrue(entry.isFinishing());
		assertTrue(AppSession.await(() -> lastUrl(home).startsWith("javascript:wxPayFinish(")));
		String url = lastUrl(home);
		JSONObject answer = new JSONObject(url.substring("javascript:wxPayFinish(".length(), url.lastIndexOf(')')));
		assertEquals(-1, answer.getInt("resultStatus"));
		assertEquals(-1, answer.getInt("status"));

		// 没有appid的订单不发
		home.kndFunc.wxPay("{\"prepayid\":\"wx2016\"}");
		assertNull(WebDeviceJobTest.nextStartedNow(home));
	}

	@Test
	public void sharingThatDidNotHappenIsToldToThePage() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.weChatShare("{\"type\":\"0\",\"sCallback\":\"shared\",\"linkTitle\":\"新品发布\","
				+ "\"linkDescription\":\"欢迎了解\",\"linkURL\":\"https://app.example/news/1\"}");
		assertEquals("1", quoted(home, "javascript:shared").getString("status"));

		home.kndFunc.weChatShare("{\"type\":\"1\",\"sCallback\":\"moments\",\"linkTitle\":\"新品发布\","
				+ "\"linkDescription\":\"欢迎了解\",\"linkURL\":\"https://app.example/news/1\"}");
		assertEquals("1", quoted(home, "javascript:moments").getString("status"));
	}
}
