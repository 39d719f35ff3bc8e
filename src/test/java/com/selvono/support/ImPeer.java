package com.selvono.support;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The other side of a conversation: another user's IM client talking to the replacement IM gateway
 * over its own HTTP session (/mchl/login, then requests with X-xSimple-AuthToken), as a second phone would.
 */
public final class ImPeer {

	private static final String HOST = "https://drp.server.example/mchl/jsse";

	public final String loginName;
	private final String token;

	private ImPeer(String loginName, String token) {
		this.loginName = loginName;
		this.token = token;
	}

	/** IM login of a seeded account (IM password 123456) from its own phone */
	public static ImPeer login(String loginName) {
		try {
			JSONObject b = new JSONObject().put("loginName", loginName).put("password", "123456")
					.put("imei", "peer-" + loginName).put("appKey", "YOUR_IM_APP_KEY");
			JSONObject r = post(HOST + "/mchl/login", null, b);
			return new ImPeer(loginName, r.getJSONObject("data").getString("authToken"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** any gateway request of this client; returns the reply */
	public JSONObject request(String path, JSONObject body) {
		try {
			return post(HOST + path, token, body);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** a chat message as the app sends it: msgContent {type, content, mk, rids, senderName, …} to a person (mk chat) or a group */
	public JSONObject send(String to, String mk, JSONObject msgContent) {
		try {
			JSONObject b = new JSONObject().put("sender", loginName);
			if ("chat".equals(mk)) {
				b.put("receivers", new JSONArray().put(to));
			} else {
				b.put("group_id", to);
			}
			msgContent.put("mk", mk).put("rids", to).put("senderName",
					com.selvono.stubserver.StubServers.employee(loginName).userName);
			b.put("msgContent", msgContent);
			return request("/mchl/sendMsg", b);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** a text message, its content \\u-escaped as the app escapes it */
	public JSONObject sendText(String to, String mk, String text) {
		StringBuilder esc = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			esc.append("\\u").append(Integer.toHexString(text.charAt(i)));
		}
		try {
			return send(to, mk, new JSONObject().put("type", "IM_txt").put("content", esc.toString()));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject post(String url, String token, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		if (token != null) {
			c.setRequestProperty("X-xSimple-AuthToken", token);
		}
		c.setRequestProperty("X-xSimple-appKey", "YOUR_IM_APP_KEY");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
		}
		return new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
	}
}
