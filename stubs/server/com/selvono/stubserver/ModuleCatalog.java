// Stands in for the business server's module store: the list of modules and functions a user gets
// at device registration (as a diff against the modules the app already has) and the zips named in
// it, built in memory from folders in this repository (the public web package from
// src/main/web/package, function pages from stubs/server/resources/modules/<key>).
package com.selvono.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 模块目录。功能包 zip 的名字为 "/zip/&lt;zver&gt;_&lt;key&gt;.zip"，内容是以 key 为顶层目录的文件
 * （客户端取最后一个 "_" 与 "." 之间的文字作为解压目录名）；zver 取自内容的摘要，内容一变地址也变。
 */
public final class ModuleCatalog {

	public static final class Func {
		public final String fid;
		public final String key;
		public String title;
		/** "PUBLICPACKAGE" 为登录时必下的公共包 */
		public String status;
		public String ver = "1";
		public String fsid;
		public String url = "";
		public String icon = "";
		/** 页面所在目录；为 null 时是原生功能，没有 zip */
		File dir;
		String zver = "0";
		String zipName = "";
		byte[] zip;

		Func(String fid, String key, String title, String status, File dir) {
			this.fid = fid;
			this.key = key;
			this.title = title;
			this.status = status;
			this.dir = dir;
		}
	}

	public static final class Module {
		public final String mid;
		public String msid;
		public String mtitle;
		final List<Func> funcs = new ArrayList<Func>();

		Module(String mid, String msid, String mtitle) {
			this.mid = mid;
			this.msid = msid;
			this.mtitle = mtitle;
		}
	}

	final Map<String, Module> modules = new LinkedHashMap<String, Module>();

	/** 默认目录：公共包、日程、签到、签到记录、即时通讯 */
	static ModuleCatalog defaults(File base) {
		ModuleCatalog c = new ModuleCatalog();
		File res = new File(base, "stubs/server/resources/modules");
		c.add("1", "公共", new Func("101", "package", "公共包", "PUBLICPACKAGE", new File(base, "src/main/web/package")));
		c.add("2", "工作", new Func("201", "schedule", "日程", "NORMAL", new File(res, "schedule")));
		c.add("2", "工作", new Func("202", "sign_in", "签到", "NORMAL", null));
		c.add("2", "工作", new Func("203", "signRecord", "签到记录", "NORMAL", new File(res, "signRecord")));
		c.add("2", "工作", new Func("204", "SELVONO_IM", "即时通讯", "NORMAL", null));
		return c;
	}

	/** 往模块 mid 里加一个功能；dir 为 null 时是原生功能 */
	public synchronized Func add(String mid, String mtitle, Func f) {
		Module m = modules.get(mid);
		if (m == null) {
			m = new Module(mid, mid, mtitle);
			modules.put(mid, m);
		}
		f.fsid = String.valueOf(m.funcs.size() + 1);
		m.funcs.add(f);
		build(f);
		return f;
	}

	public synchronized Func addFunc(String mid, String mtitle, String fid, String key, String title, File dir) {
		return add(mid, mtitle, new Func(fid, key, title, "NORMAL", dir));
	}

	public synchronized boolean removeFunc(String key) {
		for (Module m : modules.values()) {
			for (Func f : m.funcs) {
				if (f.key.equals(key)) {
					m.funcs.remove(f);
					return true;
				}
			}
		}
		return false;
	}

	/** 目录里的文件变了以后重新打包（zver 与 zip 名随之改变） */
	public synchronized void rebuild() {
		for (Module m : modules.values()) {
			for (Func f : m.funcs) {
				build(f);
			}
		}
	}

	synchronized Func byKey(String key) {
		for (Module m : modules.values()) {
			for (Func f : m.funcs) {
				if (f.key.equals(key)) {
					return f;
				}
			}
		}
		return null;
	}

	/** 按 zip 名取包，如 "1a2b3c4d_package.zip" */
	synchronized byte[] zip(String zipFileName) {
		for (Module m : modules.values()) {
			for (Func f : m.funcs) {
				if (f.zip != null && f.zipName.equals("/zip/" + zipFileName)) {
					return f.zip;
				}
			}
		}
		return null;
	}

	private void build(Func f) {
		if (f.dir == null) {
			f.zip = null;
			f.zipName = "";
			f.zver = "0";
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			ZipOutputStream zos = new ZipOutputStream(bytes);
			addTree(zos, sha, f.dir, f.key + "/");
			zos.close();
			f.zip = bytes.toByteArray();
			f.zver = hex(sha.digest()).substring(0, 8);
			f.zipName = "/zip/" + f.zver + "_" + f.key + ".zip";
		} catch (Exception e) {
			throw new IllegalStateException("cannot pack module " + f.key + " from " + f.dir, e);
		}
	}

	private static void addTree(ZipOutputStream zos, MessageDigest sha, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IOException("no such folder: " + dir);
		}
		Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				ZipEntry d = new ZipEntry(prefix + f.getName() + "/");
				d.setTime(0L);
				zos.putNextEntry(d);
				zos.closeEntry();
				addTree(zos, sha, f, prefix + f.getName() + "/");
			} else {
				byte[] data = Files.readAllBytes(f.toPath());
				sha.update((prefix + f.getName()).getBytes("UTF-8"));
				sha.update(data);
				ZipEntry e = new ZipEntry(prefix + f.getName());
				e.setTime(0L);
				zos.putNextEntry(e);
				zos.write(data);
				zos.closeEntry();
			}
		}
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	private static Map<String, Object> funcJson(Func f, String k2) {
		return Json.obj("k2", k2, "fid", f.fid, "zver", f.zver, "icon", f.icon, "zip", f.zipName, "title", f.title,
				"fsid", f.fsid, "status", f.status, "ver", f.ver, "key", f.key, "url", f.url, "size",
				f.zip == null ? "0" : String.valueOf(f.zip.length));
	}

	/**
	 * 客户端送来自己已有的模块 [{mid, funcs:[{fid, zver, ver}]}]，答它要做的增删改：
	 * [{k1: add|update|del, mid, msid, mtitle, funcs:[{k2: add|update|del, …}]}]。
	 */
	@SuppressWarnings("unchecked")
	synchronized List<Object> diff(String clientModulesJson) {
		Map<String, Map<String, Object>> have = new LinkedHashMap<String, Map<String, Object>>();
		try {
			Object parsed = Json.parse(clientModulesJson == null || clientModulesJson.isEmpty() ? "[]"
					: clientModulesJson);
			if (parsed instanceof List) {
				for (Object o : (List<Object>) parsed) {
					if (o instanceof Map) {
						Map<String, Object> m = (Map<String, Object>) o;
						have.put(Json.str(m, "mid"), m);
					}
				}
			}
		} catch (RuntimeException e) {
			// 看不懂的清单按“什么都没有”处理，全部下发
		}
		List<Object> out = new ArrayList<Object>();
		for (Module m : modules.values()) {
			Map<String, Object> mine = have.remove(m.mid);
			List<Object> funcs = new ArrayList<Object>();
			if (mine == null) {
				for (Func f : m.funcs) {
					funcs.add(funcJson(f, "add"));
				}
				out.add(Json.obj("k1", "add", "mid", m.mid, "msid", m.msid, "mtitle", m.mtitle, "funcs", funcs));
				continue;
			}
			Map<String, Map<String, Object>> theirs = new LinkedHashMap<String, Map<String, Object>>();
			for (Object o : Json.listOf(mine, "funcs")) {
				if (o instanceof Map) {
					theirs.put(Json.str((Map<String, Object>) o, "fid"), (Map<String, Object>) o);
				}
			}
			for (Func f : m.funcs) {
				Map<String, Object> t = theirs.remove(f.fid);
				if (t == null) {
					funcs.add(funcJson(f, "add"));
				} else if (!f.zver.equals(Json.str(t, "zver")) || !f.ver.equals(Json.str(t, "ver"))) {
					funcs.add(funcJson(f, "update"));
				}
			}
			for (String gone : theirs.keySet()) {
				funcs.add(Json.obj("k2", "del", "fid", gone));
			}
			out.add(Json.obj("k1", "update", "mid", m.mid, "msid", m.msid, "mtitle", m.mtitle, "funcs", funcs));
		}
		for (String gone : have.keySet()) {
			out.add(Json.obj("k1", "del", "mid", gone, "funcs", new ArrayList<Object>()));
		}
		return out;
	}
}
