// Stands in for the app's business servers: the requests under host_key (https://app.example/mxm/:
// /api/login, /api/v1/device/…, /api/v1/app/info, /api/v1/opinion/sys, /api/v1/feedback,
// /api/v1/emp/update-pwd, /qrcode/v1/scan, the module zips) and the …/xweb/… calls on the portal,
// api, server, upload and drp hosts (SMS code and SMS login, staff, organisations and departments,
// customers and their map, members and levels, schedules, sale tasks and activities, common
// functions, staff sign-in, uploads, logout), plus the log upload of c.vendor.example. Replies carry
// the fields the app's callbacks read; the state lives in Directory, ModuleCatalog and FileStore.
package com.selvono.stubserver;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 业务接口。xweb 接口成功答 {code:"200", message, data}，mxm 接口成功答 {status:true, …}；
 * 失败时多不带 msg 字段，客户端把整段 JSON 交给失败回调，从中读 message/errorMessage；
 * 失败回调直接显示所给文字的几处（shown）另带 msg，客户端只交出这段话。
 */
final class BusinessApi {

	private final Directory dir;
	private final ModuleCatalog catalog;
	private final FileStore files;
	/** 上传的日志文件：{name, loginName, size, text} */
	final List<Map<String, Object>> logs = new ArrayList<Map<String, Object>>();

	BusinessApi(Directory dir, ModuleCatalog catalog, FileStore files) {
		this.dir = dir;
		this.catalog = catalog;
		this.files = files;
	}

	// ---------------------------------------------------------------- 应答形状

	private static Map<String, Object> okX(Object data) {
		Map<String, Object> m = Json.obj("code", "200", "message", "操作成功");
		if (data != null) {
			m.put("data", data);
		}
		return m;
	}

	private static Map<String, Object> failX(String code, String message) {
		return Json.obj("code", code, "message", message, "errorMessage", message);
	}

	private static Map<String, Object> shown(Map<String, Object> fail) {
		fail.put("msg", fail.get("message"));
		return fail;
	}

	private static Map<String, Object> okM() {
		return Json.obj("status", Boolean.TRUE, "message", "操作成功");
	}

	private static Map<String, Object> failM(String errorCode, String message) {
		return Json.obj("status", Boolean.FALSE, "errorCode", errorCode, "errorMessage", message, "message", message);
	}

	/** Base64 编码的 JSON 文本（portal 的 v2 列表接口这样给 data） */
	private static String encoded(Object value) {
		return Base64.getEncoder().encodeToString(Json.write(value).getBytes(StandardCharsets.UTF_8));
	}

	/** 要求已登录：没有有效会话时已答 401 并返回 null */
	private Directory.Employee need(Exchange ex, boolean mxm) {
		Directory.Employee e = dir.sessionUser(ex);
		if (e == null) {
			ex.json(mxm ? failM("session", "未登录或登录已失效") : failX("401", "未登录或登录已失效"));
		}
		return e;
	}

	// ---------------------------------------------------------------- 路由

	void handle(Exchange ex) {
		String p = ex.path.length() > 1 && ex.path.endsWith("/") ? ex.path.substring(0, ex.path.length() - 1)
				: ex.path;
		String m = ex.method;
		if (p.startsWith("/zip/")) {
			zip(ex, p.substring(5));
		} else if (p.equals("/api/login")) {
			apiLogin(ex);
		} else if (p.equals("/api/v1/device/register")) {
			register(ex);
		} else if (p.equals("/api/v1/device/check-device")) {
			checkDevice(ex);
		} else if (p.equals("/api/v1/device/logout")) {
			deviceLogout(ex);
		} else if (p.equals("/api/v1/device/check-version")) {
			checkVersion(ex);
		} else if (p.equals("/api/v1/opinion/sys")) {
			opinionSys(ex);
		} else if (p.equals("/api/v1/app/info")) {
			Map<String, Object> r = okM();
			synchronized (dir) {
				r.put("detail", dir.appInfo);
			}
			ex.json(r);
		} else if (p.equals("/api/v1/feedback")) {
			feedback(ex);
		} else if (p.equals("/api/v1/emp/update-pwd")) {
			updatePwd(ex);
		} else if (p.equals("/api/v1/emp/update")) {
			updateEmp(ex);
		} else if (p.startsWith("/uf/employee/photo/")) {
			photo(ex, p.substring("/uf/employee/photo/".length()));
		} else if (p.equals("/qrcode/v1/scan")) {
			qrScan(ex);
		} else if (p.equals("/xweb/api/v2/shortMessage/getValidateCodeByLogin")) {
			smsCode(ex);
		} else if (p.equals("/xweb/api/v2/shortMessage/checkValidateCode")) {
			checkSmsCode(ex);
		} else if (p.equals("/xweb/api/v2/login/msgLogin")) {
			msgLogin(ex);
		} else if (p.equals("/xweb/api/v2/login/msgLoginToken")) {
			msgLoginToken(ex);
		} else if (p.equals("/xweb/api/v2/employee/findUserPageList")) {
			findMembers(ex);
		} else if (p.equals("/xweb/api/v2/employee/findOrgPathList")) {
			findOrgPath(ex);
		} else if (p.equals("/xweb/api/v2/memberLevelRule/getMemberLevelRuleList")) {
			if (need(ex, false) != null) {
				synchronized (dir) {
					ex.json(okX(encoded(new ArrayList<Object>(dir.levelRules))));
				}
			}
		} else if (p.equals("/xweb/api/v2/commonAttachUpload/mongoUpload")) {
			mongoUpload(ex);
		} else if (p.startsWith("/xweb/v1/staffs/get-staff-new/") || p.startsWith("/xweb/v1/staffs/get-staff/")) {
			staff(ex, p.substring(p.lastIndexOf('/') + 1));
		} else if (p.equals("/xweb/v1/staffs/update-staff")) {
			updateStaff(ex);
		} else if (p.equals("/xweb/v1/staffs/employee-on-list")) {
			staffList(ex);
		} else if (p.startsWith("/xweb/v1/organizations/org-emp/") || p.startsWith("/xweb/v1/departments/org-emp/")) {
			orgEmp(ex, p.substring(p.lastIndexOf('/') + 1));
		} else if (p.equals("/xweb/v1/my_schedules/today")) {
			schedulesOfDay(ex);
		} else if (p.startsWith("/xweb/v1/my_schedules/") && p.endsWith("/newday") && "PUT".equals(m)) {
			postpone(ex, p.substring("/xweb/v1/my_schedules/".length(), p.length() - "/newday".length()));
		} else if (p.startsWith("/xweb/v1/my_schedules/") && "DELETE".equals(m)) {
			deleteItem(ex, p.substring("/xweb/v1/my_schedules/".length()), null);
		} else if (p.startsWith("/xweb/v1/sale_activities/") && "DELETE".equals(m)) {
			deleteItem(ex, p.substring("/xweb/v1/sale_activities/".length()), "活动");
		} else if (p.equals("/xweb/v1/sale_task_results")) {
			taskResult(ex);
		} else if (p.equals("/xweb/v1/profiles/my_general_functions")) {
			generalFunctions(ex);
		} else if (p.equals("/xweb/v1/messages/unread")) {
			Directory.Employee e = need(ex, false);
			if (e != null) {
				synchronized (dir) {
					int tasks = 0;
					for (Directory.ScheduleItem s : dir.schedules.values()) {
						if (s.owner.equals(e.id) && "任务".equals(s.typeName) && !"2".equals(s.status)) {
							tasks++;
						}
					}
					Integer audits = dir.auditCounts.get(e.id);
					ex.json(okX(Json.obj("taskCount", String.valueOf(tasks), "auditCount",
							String.valueOf(audits == null ? 0 : audits))));
				}
			}
		} else if (p.equals("/xweb/v1/messages/noread/count")) {
			Directory.Employee e = need(ex, false);
			if (e != null) {
				synchronized (dir) {
					Integer n = dir.unreadCounts.get(e.id);
					ex.json(okX(n == null ? 0 : n));
				}
			}
		} else if (p.equals("/xweb/v1/customers/map")) {
			customerMap(ex);
		} else if (p.equals("/xweb/v1/customers/locate")) {
			customersNear(ex);
		} else if (p.equals("/xweb/v1/staff_signs")) {
			signIn(ex);
		} else if (p.equals("/xweb/v1/upload")) {
			upload(ex);
		} else if (p.equals("/xweb/v1/logout")) {
			dir.closeSessions(ex);
			ex.json(okX(null));
		} else if (p.equals("/cloud/client/mobileFileManager")) {
			logUpload(ex);
		} else if (dir.latestApk != null && p.equals(("/" + dir.latestUrl).replaceAll("/{2,}", "/"))) {
			ex.reply(200, "application/vnd.android.package-archive", dir.latestApk);
		} else {
			ex.reply(404, "application/json;charset=utf-8",
					Json.write(failX("404", "no such api: " + m + " " + p)).getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---------------------------------------------------------------- 登录与设备

	private void smsCode(Exchange ex) {
		String phone = Json.str(ex.json(), "phone");
		if (phone.isEmpty()) {
			phone = ex.param("phone");
		}
		synchronized (dir) {
			Directory.Employee e = dir.byPhone(phone);
			if (e == null || e.disabled) {
				ex.json(failX("500", "该手机号未注册"));
				return;
			}
			String code = e.smsCode != null ? e.smsCode : dir.newSmsCode();
			dir.smsCodes.put(phone, code);
			dir.smsOutbox.add(new String[] { phone, code });
		}
		ex.json(okX(null));
	}

	/** 只校验手机号与验证码（体验账号入口用） */
	private void checkSmsCode(Exchange ex) {
		String phone = Json.str(ex.json(), "phone");
		String code = Json.str(ex.json(), "code");
		synchronized (dir) {
			Directory.Employee e = dir.byPhone(phone);
			boolean ok = !code.isEmpty()
					&& (code.equals(dir.smsCodes.get(phone)) || (e != null && code.equals(e.smsCode)));
			ex.json(ok ? okX(null) : failX("500", "验证码错误"));
		}
	}

	private static Map<String, Object> userJson(Directory.Employee e) {
		return Json.obj("id", e.id, "loginName", e.id, "userName", e.userName, "phone", e.phone);
	}

	private void msgLogin(Exchange ex) {
		String phone = ex.param("phone");
		String code = ex.param("code");
		if (phone.isEmpty()) {
			phone = Json.str(ex.json(), "phone");
			code = Json.str(ex.json(), "code");
		}
		Directory.Employee e;
		String token;
		synchronized (dir) {
			e = dir.byPhone(phone);
			boolean codeOk = e != null && !code.isEmpty()
					&& (code.equals(dir.smsCodes.get(phone)) || code.equals(e.smsCode));
			if (e == null || e.disabled || !codeOk) {
				ex.json(failX("500", "验证码错误"));
				return;
			}
			token = dir.newToken();
			dir.loginTokens.put(token, e.id);
			dir.smsVerified.add(e.id);
			ex.addCookie("JSESSIONID=" + dir.openSession(e.id, "xweb") + "; Path=/xweb; HttpOnly");
		}
		Map<String, Object> r = okX(null);
		r.put("message", "登录成功");
		r.put("token", token);
		r.put("user", userJson(e));
		ex.json(r);
	}

	private void msgLoginToken(Exchange ex) {
		String token = ex.param("token");
		String phone = ex.param("phone");
		Directory.Employee e;
		synchronized (dir) {
			String id = dir.loginTokens.get(token);
			e = id == null ? null : dir.employees.get(id);
			boolean same = e != null && (phone.isEmpty() || phone.equalsIgnoreCase(e.id) || phone.equals(e.phone));
			if (e == null || e.disabled || !same) {
				ex.json(shown(failX("401", "登录已失效，请重新登录")));
				return;
			}
			dir.smsVerified.add(e.id);
			ex.addCookie("JSESSIONID=" + dir.openSession(e.id, "xweb") + "; Path=/xweb; HttpOnly");
		}
		Map<String, Object> r = okX(null);
		r.put("token", token);
		r.put("user", userJson(e));
		ex.json(r);
	}

	private void apiLogin(Exchange ex) {
		String user = ex.header("user");
		String password = ex.header("password");
		synchronized (dir) {
			Directory.Employee e = dir.byLogin(user);
			boolean smsVerified = e != null && dir.smsVerified.remove(e.id);
			if (e == null || !(smsVerified || e.password.equals(password))) {
				ex.json(failM("authentication", "用户名或密码错误"));
				return;
			}
			if (e.disabled) {
				ex.json(failM("disabled", "账号已停用"));
				return;
			}
			ex.addCookie("JSESSIONID=" + dir.openSession(e.id, "mxm") + "; Path=/mxm; HttpOnly");
			Map<String, Object> r = okM();
			r.put("loginName", e.id);
			ex.json(r);
		}
	}

	private boolean updateOffered(String clientVersion) {
		return !dir.latestUrl.isEmpty() && !dir.latestVersionName.equals(clientVersion);
	}

	private void register(Exchange ex) {
		Directory.Employee me = need(ex, true);
		if (me == null) {
			return;
		}
		Directory.Employee e;
		synchronized (dir) {
			e = dir.byLogin(ex.header("login"));
			if (e == null || !e.id.equals(me.id)) {
				ex.json(failM("authentication", "登录名与会话不符"));
				return;
			}
			String token = ex.header("token");
			String deviceType = "";
			Directory.Device old = dir.devices.get(token);
			if (old != null && old.wipe) {
				deviceType = "device";
				dir.devices.remove(token);
			} else if (e.disabled) {
				deviceType = "account";
			} else if (!token.isEmpty() && !"null".equals(token)) {
				dir.devices.put(token, new Directory.Device(token, e.id, ex.header("tname"), System.currentTimeMillis()));
			}
			Map<String, Object> r = okM();
			r.put("deviceType", deviceType);
			r.put("emp", Json.obj("id", e.id, "userName", e.userName, "email", e.email, "imageAddress",
					e.imageAddress, "phone", e.phone, "telephone", e.telephone));
			List<Object> roles = new ArrayList<Object>();
			roles.add(Json.obj("roleName", e.roleName, "code", e.roleCode));
			r.put("roles", roles);
			boolean update = updateOffered(ex.header("ver"));
			r.put("url", update ? dir.latestUrl : "");
			r.put("vf", update ? String.valueOf(dir.latestVersionCode) : "");
			r.put("modules", catalog.diff(ex.header("modules")));
			ex.json(r);
		}
	}

	private void checkDevice(Exchange ex) {
		String token = ex.header("token");
		synchronized (dir) {
			Map<String, Object> r = okM();
			String type = "";
			Directory.Device d = dir.devices.get(token);
			if (d != null) {
				Directory.Employee e = dir.employees.get(d.loginName);
				Directory.Device newer = null;
				for (Directory.Device x : dir.devices.values()) {
					if (x.loginName.equals(d.loginName) && !x.token.equals(token) && x.registeredAt > d.registeredAt) {
						newer = x;
					}
				}
				if (d.wipe) {
					type = "device";
				} else if (e == null || e.disabled) {
					type = "account";
				} else if (newer != null) {
					type = "OFFLINE";
					r.put("lastTime", ImGateway.now(newer.registeredAt));
					r.put("deviceName", newer.name);
				}
			}
			r.put("deviceType", type);
			r.put("newUrl", dir.latestUrl);
			ex.json(r);
		}
	}

	private void deviceLogout(Exchange ex) {
		String token = ex.param("token");
		synchronized (dir) {
			Directory.Device d = dir.devices.get(token);
			Directory.Employee e = dir.sessionUser(ex);
			if (d != null && e != null && d.loginName.equals(e.id)) {
				dir.devices.remove(token);
			}
			dir.closeSessions(ex);
		}
		ex.json(okM());
	}

	private void checkVersion(Exchange ex) {
		synchronized (dir) {
			Map<String, Object> r = okM();
			boolean update = updateOffered(ex.header("ver"));
			r.put("url", update ? dir.latestUrl : "");
			r.put("vf", update ? String.valueOf(dir.latestVersionCode) : "");
			ex.json(r);
		}
	}

	private void opinionSys(Exchange ex) {
		if (need(ex, true) == null) {
			return;
		}
		synchronized (dir) {
			Map<String, Object> r = okM();
			r.put("detail", Json.obj("telNum", dir.contactTel, "email", dir.contactEmail));
			ex.json(r);
		}
	}

	private void feedback(Exchange ex) {
		Directory.Employee e = need(ex, true);
		if (e == null) {
			return;
		}
		Map<String, Object> item = Json.parseObject(ex.param("jsonparm"));
		if (Json.str(item, "content").trim().isEmpty()) {
			ex.json(failM("content", "反馈内容不能为空"));
			return;
		}
		item.put("loginName", e.id);
		item.put("time", ImGateway.now(System.currentTimeMillis()));
		synchronized (dir) {
			dir.feedback.add(item);
		}
		Map<String, Object> r = okM();
		r.put("message", "提交成功");
		ex.json(r);
	}

	private void updatePwd(Exchange ex) {
		Directory.Employee e = need(ex, true);
		if (e == null) {
			return;
		}
		String old = Json.str(ex.json(), "old");
		String neu = Json.str(ex.json(), "new");
		synchronized (dir) {
			if (!e.password.equals(old)) {
				ex.json(failM("password", "原密码错误"));
				return;
			}
			if (!neu.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$")) {
				ex.json(failM("password", "新密码须为6-16位字母和数字"));
				return;
			}
			e.password = neu;
		}
		Map<String, Object> r = okM();
		r.put("message", "修改成功");
		ex.json(r);
	}

	/** 改本人资料：头像（multipart 字段 imageAddress，?id=）或请求头里的 phone、email、telephone、signature */
	private void updateEmp(Exchange ex) {
		Directory.Employee e = need(ex, true);
		if (e == null) {
			return;
		}
		String id = ex.q("id");
		if (id.isEmpty()) {
			id = ex.header("id");
		}
		if (!e.id.equalsIgnoreCase(id)) {
			ex.json(failM("authentication", "只能修改本人资料"));
			return;
		}
		Exchange.Part photo = ex.filePart("imageAddress");
		Map<String, Object> r = okM();
		synchronized (dir) {
			if (photo != null && photo.filename != null) {
				dir.photos.put(e.id, photo.data);
				e.imageAddress = "uf/employee/photo/" + e.id + ".jpg";
				r.put("detail", e.imageAddress);
			} else {
				String phone = ex.header("phone");
				if (!phone.isEmpty()) {
					Directory.Employee other = dir.byPhone(phone);
					if (other != null && other != e) {
						ex.json(shown(failM("phone", "手机号已被使用")));
						return;
					}
					e.phone = phone;
				}
				if (!ex.header("email").isEmpty()) {
					e.email = ex.header("email");
				}
				if (!ex.header("telephone").isEmpty()) {
					e.telephone = ex.header("telephone");
				}
				r.put("detail", dir.staffJson(e));
			}
		}
		ex.json(r);
	}

	private void photo(Exchange ex, String file) {
		String id = file.endsWith(".jpg") || file.endsWith(".png") ? file.substring(0, file.length() - 4) : file;
		byte[] data;
		synchronized (dir) {
			data = dir.photos.get(id);
		}
		if (data == null) {
			ex.reply(404, "text/plain", "no photo".getBytes(StandardCharsets.UTF_8));
		} else {
			ex.reply(200, "image/jpeg", data);
		}
	}

	/** CRM 一侧的员工资料（与通讯录同一份）：imageAddress、phone、email */
	private void updateStaff(Exchange ex) {
		Directory.Employee e = need(ex, false);
		if (e == null) {
			return;
		}
		Map<String, Object> b = ex.json();
		synchronized (dir) {
			if (b.containsKey("imageAddress")) {
				e.imageAddress = Json.str(b, "imageAddress");
			}
			if (b.containsKey("phone")) {
				Directory.Employee other = dir.byPhone(Json.str(b, "phone"));
				if (other != null && other != e) {
					ex.json(failX("500", "手机号已被使用"));
					return;
				}
				e.phone = Json.str(b, "phone");
			}
			if (b.containsKey("email")) {
				e.email = Json.str(b, "email");
			}
			ex.json(okX(dir.staffJson(e)));
		}
	}

	private void qrScan(Exchange ex) {
		Directory.Employee e = need(ex, true);
		if (e == null) {
			return;
		}
		String code = Json.str(ex.json(), "qrcodeNum");
		synchronized (dir) {
			String used = dir.qrCodes.get(code);
			if (used == null || !used.isEmpty()) {
				ex.json(failM("qrcode", "二维码已失效"));
				return;
			}
			dir.qrCodes.put(code, e.id);
		}
		ex.json(okM());
	}

	private void zip(Exchange ex, String name) {
		byte[] z = catalog.zip(name);
		if (z == null) {
			ex.reply(404, "text/plain", "no such package".getBytes(StandardCharsets.UTF_8));
		} else {
			ex.reply(200, "application/zip", z);
		}
	}

	// ---------------------------------------------------------------- 通讯录

	private void staff(Exchange ex, String id) {
		synchronized (dir) {
			Directory.Employee e = dir.byLogin(id);
			if (e == null) {
				ex.json(shown(failX("404", "查无此人")));
			} else {
				ex.json(okX(dir.staffJson(e)));
			}
		}
	}

	private static int intOr(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private void staffList(Exchange ex) {
		String q = ex.q("q");
		int page = intOr(ex.q("p"), 0);
		int size = intOr(ex.q("s"), 10000);
		synchronized (dir) {
			List<Object> all = new ArrayList<Object>();
			for (Directory.Employee e : dir.employees.values()) {
				if (q.isEmpty() || e.userName.contains(q) || e.id.contains(q.toLowerCase())
						|| (e.phone != null && e.phone.contains(q))) {
					all.add(dir.staffJson(e));
				}
			}
			int from = Math.min(all.size(), Math.max(0, page) * Math.max(1, size));
			int to = Math.min(all.size(), from + Math.max(1, size));
			ex.json(okX(new ArrayList<Object>(all.subList(from, to))));
		}
	}

	private void orgEmp(Exchange ex, String id) {
		synchronized (dir) {
			if (!"0".equals(id) && dir.department(id) == null) {
				ex.json(failX("404", "没有这个部门"));
				return;
			}
			List<Object> org = new ArrayList<Object>();
			List<Directory.Department> children = new ArrayList<Directory.Department>();
			if ("0".equals(id)) {
				for (Directory.Department d : dir.departments.values()) {
					if (d.parentId == null || d.parentId.isEmpty() || "0".equals(d.parentId)
							|| dir.department(d.parentId) == null) {
						children.add(d);
					}
				}
			} else {
				children = dir.childDepartments(id);
			}
			for (Directory.Department d : children) {
				org.add(Json.obj("id", d.id, "name", d.name, "parentId", d.parentId == null ? "" : d.parentId, "count",
						dir.employeesOf(d.id).size()));
			}
			List<Object> emp = new ArrayList<Object>();
			for (Directory.Employee e : dir.employeesOf(id)) {
				emp.add(dir.staffJson(e));
			}
			ex.json(okX(Json.obj("org", org, "emp", emp)));
		}
	}

	// ---------------------------------------------------------------- 客户与会员

	private static Map<String, Object> customerJson(Directory dir, Directory.Customer c) {
		Directory.Employee owner = dir.employees.get(c.ownerLoginName);
		Directory.Department sup = dir.departments.get(c.superiorId);
		return Json.obj("id", c.id, "name", c.name, "phone", c.phone, "address", c.address, "cityCode", c.cityCode,
				"latitude", c.latitude, "longitude", c.longitude, "ownerStaffName", owner == null ? "" : owner.userName,
				"ownerStaffMobile", owner == null ? "" : owner.phone, "canView", c.canView, "superiorId", c.superiorId,
				"superiorOrgName", sup == null ? "" : sup.name, "level", c.level);
	}

	private void customerMap(Exchange ex) {
		String city = ex.q("cityCode");
		String q = ex.q("q");
		int size = intOr(ex.q("pageSize"), 10000);
		int page = intOr(ex.q("pageNo"), 1);
		synchronized (dir) {
			List<Object> all = new ArrayList<Object>();
			for (Directory.Customer c : dir.customers.values()) {
				if ("customer".equals(c.kind) && (city.isEmpty() || city.equals(c.cityCode))
						&& (q.isEmpty() || c.name.contains(q))) {
					all.add(customerJson(dir, c));
				}
			}
			int from = Math.min(all.size(), Math.max(0, page - 1) * Math.max(1, size));
			int to = Math.min(all.size(), from + Math.max(1, size));
			ex.json(okX(new ArrayList<Object>(all.subList(from, to))));
		}
	}

	/** 两点间的地面距离（米） */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** 签到点附近（1 公里内）的客户，由近到远 */
	private void customersNear(Exchange ex) {
		double lat;
		double lon;
		try {
			lat = Double.parseDouble(ex.q("latitude"));
			lon = Double.parseDouble(ex.q("longitude"));
		} catch (NumberFormatException e) {
			ex.json(okX(new ArrayList<Object>()));
			return;
		}
		synchronized (dir) {
			List<Object[]> near = new ArrayList<Object[]>();
			for (Directory.Customer c : dir.customers.values()) {
				try {
					double d = distance(lat, lon, Double.parseDouble(c.latitude), Double.parseDouble(c.longitude));
					if ("customer".equals(c.kind) && d <= 1000) {
						near.add(new Object[] { d, c });
					}
				} catch (NumberFormatException e) {
					// 没有坐标的客户不参与
				}
			}
			Collections.sort(near, new Comparator<Object[]>() {
				@Override
				public int compare(Object[] a, Object[] b) {
					return Double.compare((Double) a[0], (Double) b[0]);
				}
			});
			List<Object> data = new ArrayList<Object>();
			for (Object[] n : near) {
				Directory.Customer c = (Directory.Customer) n[1];
				data.add(Json.obj("ID", c.id, "NAME", c.name, "ADDRESS", c.address, "LATITUDE", c.latitude, "LONGITUDE",
						c.longitude, "DISTANCE", String.valueOf(Math.round((Double) n[0]))));
			}
			ex.json(okX(data));
		}
	}

	private void findMembers(Exchange ex) {
		if (need(ex, false) == null) {
			return;
		}
		String name = ex.q("name");
		String superior = ex.q("superiorId");
		String level = ex.q("level");
		String state = ex.q("state");
		int page = intOr(ex.q("q"), 1);
		int size = intOr(ex.q("s"), 10000);
		synchronized (dir) {
			List<Object> all = new ArrayList<Object>();
			for (Directory.Customer c : dir.customers.values()) {
				if (!"member".equals(c.kind) || (!name.isEmpty() && !c.name.contains(name))
						|| (!superior.isEmpty() && !superior.equals(c.superiorId))
						|| (!level.isEmpty() && !level.equals(c.level))
						|| (!state.isEmpty() && !state.equals(String.valueOf(c.state)))) {
					continue;
				}
				all.add(customerJson(dir, c));
			}
			int from = Math.min(all.size(), Math.max(0, page - 1) * Math.max(1, size));
			int to = Math.min(all.size(), from + Math.max(1, size));
			ex.json(okX(encoded(new ArrayList<Object>(all.subList(from, to)))));
		}
	}

	private void findOrgPath(Exchange ex) {
		if (need(ex, false) == null) {
			return;
		}
		String orgId = ex.q("orgId");
		synchronized (dir) {
			List<Object> list = new ArrayList<Object>();
			for (Directory.Department d : dir.descendants(orgId)) {
				list.add(Json.obj("id", d.id, "name", d.name, "parentId", d.parentId));
			}
			ex.json(okX(encoded(list)));
		}
	}

	// ---------------------------------------------------------------- 日程与任务

	private static Map<String, Object> scheduleJson(Directory.ScheduleItem s) {
		return Json.obj("myScheduleId", s.id, "subject", s.subject, "startTime", s.startTime, "endTime", s.endTime,
				"taskTime", ImGateway.now(s.startTime), "audioSubjectFileUrl", s.audioSubjectFileUrl,
				"audioSubjectFileLength", s.audioSubjectFileLength, "isAlert", s.isAlert, "alertMinutes",
				s.alertMinutes, "scheduleTypeName", s.typeName, "status", s.status);
	}

	/** "2024-05-01"、"2024.05.01" → 当天 0 点；空或看不懂时为今天 */
	static long dayStart(String day) {
		Calendar c = Calendar.getInstance();
		if (day != null && !day.trim().isEmpty()) {
			try {
				c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day.trim().replace('.', '-').replace('/', '-')));
			} catch (ParseException e) {
				c.setTime(new Date());
			}
		}
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private void schedulesOfDay(Exchange ex) {
		Directory.Employee e = need(ex, false);
		if (e == null) {
			return;
		}
		long from = dayStart(ex.q("today"));
		long to = from + 24L * 3600 * 1000;
		int page = intOr(ex.q("pageNo"), 1);
		int size = intOr(ex.q("pageSize"), 30);
		synchronized (dir) {
			List<Directory.ScheduleItem> day = new ArrayList<Directory.ScheduleItem>();
			for (Directory.ScheduleItem s : dir.schedules.values()) {
				if (s.owner.equals(e.id) && s.startTime >= from && s.startTime < to) {
					day.add(s);
				}
			}
			Collections.sort(day, new Comparator<Directory.ScheduleItem>() {
				@Override
				public int compare(Directory.ScheduleItem a, Directory.ScheduleItem b) {
					return Long.compare(a.startTime, b.startTime);
				}
			});
			List<Object> data = new ArrayList<Object>();
			int first = Math.max(0, page - 1) * Math.max(1, size);
			for (int k = first; k < day.size() && k < first + Math.max(1, size); k++) {
				data.add(scheduleJson(day.get(k)));
			}
			ex.json(okX(data));
		}
	}

	private Directory.ScheduleItem ownItem(Exchange ex, Directory.Employee e, String id) {
		Directory.ScheduleItem s = dir.schedules.get(id);
		if (s == null || !s.owner.equals(e.id)) {
			ex.json(failX("404", "没有这条日程"));
			return null;
		}
		return s;
	}

	private void postpone(Exchange ex, String id) {
		Directory.Employee e = need(ex, false);
		if (e == null) {
			return;
		}
		synchronized (dir) {
			Directory.ScheduleItem s = ownItem(ex, e, id);
			if (s == null) {
				return;
			}
			long shift = dayStart(ex.q("newday")) - dayStart(new SimpleDateFormat("yyyy-MM-dd").format(new Date(s.startTime)));
			s.startTime += shift;
			s.endTime += shift;
			ex.json(okX(scheduleJson(s)));
		}
	}

	private void deleteItem(Exchange ex, String id, String type) {
		Directory.Employee e = need(ex, false);
		if (e == null) {
			return;
		}
		synchronized (dir) {
			Directory.ScheduleItem s = ownItem(ex, e, id);
			if (s == null) {
				return;
			}
			if (type != null && !type.equals(s.typeName)) {
				ex.json(failX("404", "没有这个活动"));
				return;
			}
			dir.schedules.remove(id);
			ex.json(okX(null));
		}
	}

	private void taskResult(Exchange ex) {
		Directory.Employee e = need(ex, false);
		if (e == null) {
			return;
		}
		String id = Json.str(ex.json(), "saleTaskId");
		String status = Json.str(ex.json(), "status");
		synchronized (dir) {
			Directory.ScheduleItem s = ownItem(ex, e, id);
			if (s == null) {
				return;
			}
			if (!"任务".equals(s.typeName) || !("1".equals(status) || "2".equals(status))) {
				ex.json(failX("400", "不是任务或状态不对"));
				return;
			}
			s.status = status;
			dir.taskResults.add(Json.obj("saleTaskId", id, "status", status, "loginName", e.id, "time",
					ImGateway.now(System.currentTimeMillis())));
			ex.json(okX(null));
		}
	}

	private void generalFunctions(Exchange ex) {
		Directory.Employee e = need(ex, false);
		if (e == null) {
			return;
		}
		if ("POST".equals(ex.method)) {
			List<String> fids = new ArrayList<String>();
			for (Object o : Json.listOf(ex.json(), "profileValue")) {
				if (o instanceof Map) {
					@SuppressWarnings("unchecked")
					String fid = Json.str((Map<String, Object>) o, "fid");
					fids.add(fid);
				}
			}
			synchronized (dir) {
				dir.generalFunctions.put(e.id, fids);
			}
			ex.json(okX(null));
			return;
		}
		List<Object> data = new ArrayList<Object>();
		synchronized (dir) {
			List<String> fids = dir.generalFunctions.get(e.id);
			if (fids != null) {
				for (String fid : fids) {
					data.add(Json.obj("fid", fid));
				}
			}
		}
		ex.json(okX(data));
	}

	// ---------------------------------------------------------------- 签到与上传

	private void signIn(Exchange ex) {
		Directory.Employee e = need(ex, false);
		if (e == null) {
			return;
		}
		Map<String, Object> sign = Json.parseObject(ex.bodyText());
		if (Json.str(sign, "longitude").isEmpty() || Json.str(sign, "latitude").isEmpty()) {
			ex.json(shown(failX("400", "没有定位信息")));
			return;
		}
		String id;
		synchronized (dir) {
			id = dir.newId();
			sign.put("id", id);
			sign.put("loginName", e.id);
			sign.put("time", ImGateway.now(System.currentTimeMillis()));
			dir.signIns.add(sign);
		}
		ex.json(okX(Json.obj("id", id)));
	}

	/** 存下登录用户上传的 file 部分，返回 {文件名, sha}；没登录或没有文件时已作答，返回 null */
	private String[] storeUpload(Exchange ex) {
		if (need(ex, false) == null) {
			return null;
		}
		Exchange.Part part = ex.filePart("file");
		if (part == null) {
			ex.json(failX("400", "没有文件"));
			return null;
		}
		String name = part.filename != null ? part.filename : "file";
		return new String[] { name, files.put(name, part.data) };
	}

	private void upload(Exchange ex) {
		String[] f = storeUpload(ex);
		if (f == null) {
			return;
		}
		Map<String, Object> r = okX(null);
		r.put("fId", f[1]);
		r.put("uuid", f[1]);
		r.put("fileName", f[0]);
		r.put("fileUrl", FileStore.downloadUrl(f[1]));
		ex.json(r);
	}

	private void mongoUpload(Exchange ex) {
		String[] f = storeUpload(ex);
		if (f == null) {
			return;
		}
		ex.json(okX(encoded(Json.obj("id", f[1], "fileName", f[0], "filePath", FileStore.downloadUrl(f[1])))));
	}

	private void logUpload(Exchange ex) {
		Exchange.Part part = ex.filePart("file");
		if (part == null) {
			ex.json(failX("400", "没有文件"));
			return;
		}
		synchronized (logs) {
			logs.add(Json.obj("name", part.filename == null ? "log" : part.filename, "size", part.data.length, "text",
					new String(part.data, StandardCharsets.UTF_8)));
		}
		ex.json(okX(null));
	}
}
