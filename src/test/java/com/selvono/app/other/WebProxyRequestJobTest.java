package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.selvono.AppContext;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 页面借应用的会话调用服务器（kndfunc.reqInterfaceProxy：get、post、put、delete、post 字符串） */
@RunWith(RobolectricTestRunner.class)
public class WebProxyRequestJobTest {

	private static final String XWEB = "https://portal.example/xweb/v1/";

	/** 调用接口并等页面的回调，返回 [回调名, JSON 文本] */
	private static String[] proxy(WebViewActivity home, String request) {
		String before = shadowOf(home.webView).getLastLoadedUrl();
		home.kndFunc.reqInterfaceProxy(request);
		AppSession.await(() -> {
			String u = shadowOf(home.webView).getLastLoadedUrl();
			return u != null && !u.equals(before) && u.startsWith("javascript:");
		});
		String url = shadowOf(home.webView).getLastLoadedUrl();
		int open = url.indexOf("('");
		return new String[] { url.substring("javascript:".length(), open), url.substring(open + 2, url.length() - 3) };
	}

	@Test
	public void pageReadsAndChangesItsSchedulesWithTheSession() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		String[] today = proxy(home, "{\"reqURL\":\"" + XWEB + "my_schedules/today\",\"reqType\":\"get\",\"sCallback\":\"ok\",\"fCallback\":\"fail\"}");
		assertEquals("ok", today[0]);
		JSONArray items = new JSONObject(today[1]).getJSONArray("data");
		assertTrue(items.length() > 0);
		String id = items.getJSONObject(0).getString("myScheduleId");

		long start = StubServers.schedule(id).startTime;
		String[] moved = proxy(home, "{\"reqURL\":\"" + XWEB + "my_schedules/" + id + "/newday\",\"reqType\":\"put\","
				+ "\"datas\":{\"newday\":\"" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(start + 86400000L)) + "\"},"
				+ "\"sCallback\":\"ok\",\"fCallback\":\"fail\"}");
		assertEquals("ok", moved[0]);
		assertEquals(start + 86400000L, StubServers.schedule(id).startTime);

		String[] deleted = proxy(home, "{\"reqURL\":\"" + XWEB + "my_schedules/" + id + "\",\"reqType\":\"delete\",\"sCallback\":\"ok\",\"fCallback\":\"fail\"}");
		assertEquals("ok", deleted[0]);
		assertNull(StubServers.schedule(id));
	}

	@Test
	public void pagePostsAFormAndAJsonBody() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		int notes = StubServers.feedback().size();
		String[] sent = proxy(home, "{\"reqURL\":\"" + AppContext.getInstance().getAppHost() + "api/v1/feedback\",\"reqType\":\"post\","
				+ "\"datas\":{\"jsonparm\":\"{\\\"content\\\":\\\"页面很好用\\\"}\"},\"sCallback\":\"ok\",\"fCallback\":\"fail\"}");
		assertEquals("ok", sent[0]);
		assertEquals("提交成功", new JSONObject(sent[1]).getString("message"));
		assertEquals("页面很好用", StubServers.feedback().get(notes).get("content"));
		assertEquals("13800000001", StubServers.feedback().get(notes).get("loginName"));

		int signs = StubServers.signIns().size();
		String[] sign = proxy(home, "{\"reqURL\":\"" + XWEB + "staff_signs\",\"reqType\":\"post\",\"header\":{\"content-Type\":\"application/json\"},"
				+ "\"body\":\"{\\\"longitude\\\":\\\"116.30\\\",\\\"latitude\\\":\\\"39.90\\\"}\",\"sCallback\":\"ok\",\"fCallback\":\"fail\"}");
		assertEquals("ok", sign[0]);
		Map<String, Object> saved = StubServers.signIns().get(signs);
		assertEquals("13800000001", saved.get("loginName"));
		assertEquals("116.30", saved.get("longitude"));
	}

	@Test
	public void serverRefusalsAndAMissingAddressGoToTheFailureCallback() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		String[] refused = proxy(home, "{\"reqURL\":\"" + XWEB + "staff_signs\",\"reqType\":\"post\",\"body\":\"{}\",\"sCallback\":\"ok\",\"fCallback\":\"fail\"}");
		assertEquals("fail", refused[0]);
		assertEquals("没有定位信息", refused[1]);

		String[] empty = proxy(home, "{\"reqURL\":\"\",\"reqType\":\"get\",\"sCallback\":\"ok\",\"fCallback\":\"noUrl\"}");
		assertEquals("noUrl", empty[0]);
		assertEquals("error", new JSONObject(empty[1]).getString("status"));

		// 应用域名之外的主机拿不到会话
		String[] foreign = proxy(home, "{\"reqURL\":\"http://localhost/xweb/v1/my_schedules/today\",\"reqType\":\"get\",\"sCallback\":\"ok\",\"fCallback\":\"fail\"}");
		assertEquals("fail", foreign[0]);
	}
}
