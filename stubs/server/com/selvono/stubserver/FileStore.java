// Stands in for the app's file server (http://files.example:8081/file?method=upload|download, the
// IM attachments, uploaded in 100 KB pieces with Content-Range and fetched by sha) and for the
// storage behind the business upload endpoints. Files are kept in memory, addressed by their SHA-1.
package com.selvono.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件库：sha → 内容与原名；分片上传按“文件名/总长”拼接，收齐后算 sha 入库。
 */
public final class FileStore {

	public static final class StoredFile {
		public final String sha;
		public final String name;
		public final byte[] data;

		StoredFile(String sha, String name, byte[] data) {
			this.sha = sha;
			this.name = name;
			this.data = data;
		}

		public String type() {
			int dot = name.lastIndexOf('.');
			return dot < 0 ? "" : name.substring(dot + 1);
		}
	}

	/** 进行中的分片上传 */
	private static final class Partial {
		final byte[] data;
		int held;

		Partial(int total) {
			data = new byte[total];
		}
	}

	private static final Pattern RANGE = Pattern.compile("bytes\\s*(\\d+)-(\\d+)/(\\d+)");

	private final Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
	private final Map<String, Partial> partials = new LinkedHashMap<String, Partial>();

	/** 存入一个文件，返回其 sha（同内容同 sha） */
	public synchronized String put(String name, byte[] data) {
		String sha = sha1(data);
		if (!files.containsKey(sha)) {
			files.put(sha, new StoredFile(sha, name == null ? sha : name, data));
		}
		return sha;
	}

	public synchronized StoredFile get(String sha) {
		return files.get(sha);
	}

	public synchronized List<StoredFile> all() {
		return new ArrayList<StoredFile>(files.values());
	}

	static String sha1(byte[] data) {
		try {
			return ModuleCatalog.hex(MessageDigest.getInstance("SHA-1").digest(data));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 下载地址：客户端拼接下载地址用的同一形式 */
	static String downloadUrl(String sha) {
		return "http://files.example:8081/file?method=download&path=kuc&access_token=&stat=&version=&sha=" + sha;
	}

	/** 8081 端口：/file?method=upload|download */
	void handle(Exchange ex) {
		String method = ex.q("method");
		if ("download".equals(method)) {
			StoredFile f = get(ex.q("sha"));
			if (f == null) {
				ex.reply(404, "application/json;charset=utf-8",
						Json.write(Json.obj("status", "0", "msg", "no such file")).getBytes(StandardCharsets.UTF_8));
				return;
			}
			ex.http.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + f.name + "\"");
			// 断点续传：Range: bytes=N- 答 206 与从 N 起的内容
			Matcher r = Pattern.compile("bytes=(\\d+)-").matcher(ex.header("Range"));
			if (r.find() && Integer.parseInt(r.group(1)) <= f.data.length) {
				int from = Integer.parseInt(r.group(1));
				ex.http.getResponseHeaders().set("Content-Range",
						"bytes " + from + "-" + (f.data.length - 1) + "/" + f.data.length);
				ex.reply(206, "application/octet-stream", java.util.Arrays.copyOfRange(f.data, from, f.data.length));
				return;
			}
			ex.reply(200, "application/octet-stream", f.data);
		} else if ("upload".equals(method) && "POST".equals(ex.method)) {
			upload(ex);
		} else {
			ex.reply(400, "application/json;charset=utf-8",
					Json.write(Json.obj("status", "0", "msg", "unknown method")).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void upload(Exchange ex) {
		Exchange.Part part = ex.filePart("file");
		if (part == null) {
			ex.reply(400, "application/json;charset=utf-8",
					Json.write(Json.obj("status", "0", "msg", "no file part")).getBytes(StandardCharsets.UTF_8));
			return;
		}
		// 两种客户端：一个把临时文件名放在 filename，一个放在 name
		String name = part.filename != null ? part.filename : part.name;
		Matcher m = RANGE.matcher(ex.header("Content-Range"));
		Map<String, Object> file;
		if (!m.find()) {
			String sha = put(name, part.data);
			file = Json.obj("name", name, "size", part.data.length, "status", "1", "sha", sha, "type",
					typeOf(name));
		} else {
			long start = Long.parseLong(m.group(1));
			int total = (int) Long.parseLong(m.group(3));
			file = piece(name, start, total, part.data);
		}
		List<Object> list = new ArrayList<Object>();
		list.add(file);
		ex.json(Json.obj("files", list));
	}

	/**
	 * 收下一片：从 start 处写入。回答现在连续收到的字节数（客户端下一片从这里开始），收齐时 status 为 "1" 并带 sha。
	 */
	private synchronized Map<String, Object> piece(String name, long start, int total, byte[] data) {
		String key = name + "/" + total;
		Partial p = partials.get(key);
		if (p == null) {
			p = new Partial(total);
			partials.put(key, p);
		}
		if (start <= p.held) {
			int n = (int) Math.min(data.length, total - start);
			System.arraycopy(data, 0, p.data, (int) start, Math.max(0, n));
			p.held = (int) Math.max(p.held, start + Math.max(0, n));
		}
		// start 越过已收部分时不收，回答已收的长度让客户端从那里重发
		if (p.held >= total) {
			partials.remove(key);
			String sha = put(name, p.data);
			return Json.obj("name", name, "size", total, "status", "1", "sha", sha, "type", typeOf(name));
		}
		return Json.obj("name", name, "size", p.held, "status", "0");
	}

	static String typeOf(String name) {
		int dot = name == null ? -1 : name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
