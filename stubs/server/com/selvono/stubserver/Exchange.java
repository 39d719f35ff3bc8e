// Stands in for nothing outside: one HTTP request/reply as the replacement servers see it, over the
// JDK's com.sun.net.httpserver (query, form, JSON and multipart bodies, cookies, JSON replies).
package com.selvono.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次请求：路径已规整（合并重复的 "/"，去掉 "/mxm" 前缀），查询串、表单、JSON、multipart 按需解析。
 */
final class Exchange {

	/** multipart 的一个字段 */
	static final class Part {
		String name;
		String filename;
		String contentType;
		byte[] data;
	}

	final HttpExchange http;
	final String method;
	/** 规整后的路径，如 "https://app.example/mxm//api/login" → "/api/login" */
	final String path;
	final Map<String, String> query;
	final byte[] body;
	private Map<String, String> form;
	private Map<String, Object> json;
	private List<Part> parts;
	private final List<String> setCookies = new ArrayList<String>();
	boolean replied;

	Exchange(HttpExchange http) throws IOException {
		this.http = http;
		this.method = http.getRequestMethod().toUpperCase();
		java.net.URI uri = http.getRequestURI();
		String raw = uri.getRawPath();
		// "//xweb/api/…"（客户端拼出的双斜杠）会被当成 "//主机/路径" 解析，把“主机”接回路径
		if (uri.getScheme() == null && uri.getRawAuthority() != null) {
			raw = "/" + uri.getRawAuthority() + (raw == null ? "" : raw);
		}
		String p = raw == null ? "/" : raw.replaceAll("/{2,}", "/");
		if (p.equals("/mxm") || p.startsWith("/mxm/")) {
			p = p.substring(4);
		}
		if (p.isEmpty()) {
			p = "/";
		}
		this.path = decode(p);
		this.query = parsePairs(http.getRequestURI().getRawQuery());
		this.body = readAll(http.getRequestBody());
	}

	String header(String name) {
		String v = http.getRequestHeaders().getFirst(name);
		return v == null ? "" : v;
	}

	String q(String name) {
		String v = query.get(name);
		return v == null ? "" : v;
	}

	String bodyText() {
		return new String(body, StandardCharsets.UTF_8);
	}

	/** application/x-www-form-urlencoded 正文的字段 */
	Map<String, String> form() {
		if (form == null) {
			String ct = header("Content-Type").toLowerCase();
			form = ct.startsWith("application/x-www-form-urlencoded") ? parsePairs(bodyText())
					: new LinkedHashMap<String, String>();
		}
		return form;
	}

	/** 表单字段，没有时取查询串 */
	String param(String name) {
		String v = form().get(name);
		if (v == null) {
			v = query.get(name);
		}
		return v == null ? "" : v;
	}

	/** 正文按 JSON 对象解析；不是 JSON 时为空对象 */
	Map<String, Object> json() {
		if (json == null) {
			json = Json.parseObject(bodyText());
		}
		return json;
	}

	/** multipart/form-data 的各字段 */
	List<Part> parts() {
		if (parts == null) {
			parts = new ArrayList<Part>();
			String ct = header("Content-Type");
			int b = ct.toLowerCase().indexOf("boundary=");
			if (ct.toLowerCase().startsWith("multipart/") && b >= 0) {
				String boundary = ct.substring(b + 9).trim();
				int semi = boundary.indexOf(';');
				if (semi >= 0) {
					boundary = boundary.substring(0, semi);
				}
				if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
					boundary = boundary.substring(1, boundary.length() - 1);
				}
				parseMultipart(boundary);
			}
		}
		return parts;
	}

	/** 第一个带文件名的字段（没有时取名为 name 的字段） */
	Part filePart(String name) {
		for (Part p : parts()) {
			if (name.equals(p.name)) {
				return p;
			}
		}
		for (Part p : parts()) {
			if (p.filename != null) {
				return p;
			}
		}
		return null;
	}

	private void parseMultipart(String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // 结束分隔符
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataStart = headEnd + 4;
			int next = indexOf(body, delim, dataStart);
			int dataEnd = next < 0 ? body.length : next;
			// 数据后紧跟 CRLF 再接分隔符
			if (dataEnd - 2 >= dataStart && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') {
				dataEnd -= 2;
			}
			Part part = new Part();
			for (String line : head.split("\r\n")) {
				String lower = line.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					part.name = attr(line, "name");
					part.filename = attr(line, "filename");
				} else if (lower.startsWith("content-type:")) {
					part.contentType = line.substring(13).trim();
				}
			}
			part.data = new byte[Math.max(0, dataEnd - dataStart)];
			System.arraycopy(body, dataStart, part.data, 0, part.data.length);
			parts.add(part);
			pos = next;
		}
	}

	private static String attr(String line, String key) {
		// 形如 form-data;name="file";filename="a.jpg"（分号后可有可无空格）
		for (String piece : line.split(";")) {
			String t = piece.trim();
			if (t.startsWith(key + "=")) {
				String v = t.substring(key.length() + 1).trim();
				if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int k = Math.max(0, from); k <= hay.length - needle.length; k++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[k + j] != needle[j]) {
					continue outer;
				}
			}
			return k;
		}
		return -1;
	}

	/**
	 * 名为 name 的各个 Cookie 值。客户端有时把整条 Set-Cookie（带 Path、HttpOnly）原样放进 Cookie 头，
	 * 所以按 ";" 拆开逐对查找。
	 */
	List<String> cookies(String name) {
		List<String> out = new ArrayList<String>();
		List<String> headers = http.getRequestHeaders().get("Cookie");
		if (headers != null) {
			for (String h : headers) {
				for (String pair : h.split(";")) {
					int eq = pair.indexOf('=');
					if (eq > 0 && pair.substring(0, eq).trim().equalsIgnoreCase(name)) {
						out.add(pair.substring(eq + 1).trim());
					}
				}
			}
		}
		return out;
	}

	void addCookie(String setCookie) {
		setCookies.add(setCookie);
	}

	void json(Object value) {
		reply(200, "application/json;charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
	}

	void reply(int code, String contentType, byte[] data) {
		try {
			replied = true;
			for (String c : setCookies) {
				http.getResponseHeaders().add("Set-Cookie", c);
			}
			if (contentType != null) {
				http.getResponseHeaders().set("Content-Type", contentType);
			}
			boolean head = "HEAD".equals(method);
			http.sendResponseHeaders(code, head || data.length == 0 ? -1 : data.length);
			if (!head && data.length > 0) {
				OutputStream os = http.getResponseBody();
				os.write(data);
				os.close();
			}
		} catch (IOException e) {
			// 客户端已断开
		} finally {
			http.close();
		}
	}

	static Map<String, String> parsePairs(String raw) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return m;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(decode(k), decode(v));
		}
		return m;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
