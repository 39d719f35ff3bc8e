// Stands in for the app's business server's database (the CRM behind https://app.example/mxm/ and the
// …/xweb/… hosts): accounts and their SMS codes, sessions, devices, departments and staff, customers
// and members, schedules and tasks, sign-ins, feedback, QR logins. Kept in memory only.
package com.selvono.stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 业务库：所有读写都在本对象上同步。
 */
public final class Directory {

	/** 部门 */
	public static final class Department {
		public final String id;
		public String name;
		public String parentId;

		Department(String id, String name, String parentId) {
			this.id = id;
			this.name = name;
			this.parentId = parentId;
		}
	}

	/** 员工；有手机号的员工就是可以登录的账号。id 即登录名（IM 里也用它） */
	public static final class Employee {
		public final String id;
		public String userName;
		public String phone;
		public String telephone = "";
		public String email = "";
		public String imageAddress = "";
		public String title = "";
		public String deptId;
		/** 登录 /api/login 与 /mchl/login 的密码；短信登录后客户端固定送 "123456"，那一次不看密码 */
		public String password = "123456";
		public String roleName = "业务员";
		public String roleCode = "";
		/** 固定的短信验证码（测试或演示数据给定）；为 null 时每次发码随机生成 */
		public String smsCode;
		/** 账号被停用后，设备注册与设备检查答 "account" */
		public boolean disabled;

		Employee(String id, String userName, String phone, String deptId) {
			this.id = id;
			this.userName = userName;
			this.phone = phone;
			this.deptId = deptId;
		}
	}

	/** 客户（kind=customer）或会员/零售商（kind=member） */
	public static final class Customer {
		public final String id;
		public String kind = "customer";
		public String name;
		public String phone = "";
		public String address = "";
		public String cityCode = "";
		public String latitude = "";
		public String longitude = "";
		public String ownerLoginName = "";
		public int canView = 1;
		/** 会员的上级服务商（部门 id）与等级 */
		public String superiorId = "";
		public String level = "";
		public int state = 1;

		Customer(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/** 日程、生日、活动或任务（scheduleTypeName：日程/生日/活动/任务） */
	public static final class ScheduleItem {
		public final String id;
		public final String owner;
		public String typeName;
		public String subject;
		public long startTime;
		public long endTime;
		public int isAlert;
		public int alertMinutes;
		public String audioSubjectFileUrl = "";
		public String audioSubjectFileLength = "";
		/** 任务状态：""（未开始）、"1" 进行中、"2" 完成 */
		public String status = "";

		ScheduleItem(String id, String owner, String typeName, String subject, long start, long end) {
			this.id = id;
			this.owner = owner;
			this.typeName = typeName;
			this.subject = subject;
			this.startTime = start;
			this.endTime = end;
		}
	}

	/** 会话：JSESSIONID → 登录名；scope 为 "xweb"（短信登录）或 "mxm"（/api/login） */
	static final class Session {
		final String loginName;
		final String scope;

		Session(String loginName, String scope) {
			this.loginName = loginName;
			this.scope = scope;
		}
	}

	/** 设备：注册时的设备标识（token 头） */
	static final class Device {
		final String token;
		final String loginName;
		final String name;
		final long registeredAt;
		boolean wipe;

		Device(String token, String loginName, String name, long at) {
			this.token = token;
			this.loginName = loginName;
			this.name = name;
			this.registeredAt = at;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private int nextId = 1000;

	final Map<String, Department> departments = new LinkedHashMap<String, Department>();
	final Map<String, Employee> employees = new LinkedHashMap<String, Employee>();
	final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
	/** 短信登录返回的 token → 登录名（自动登录 msgLoginToken 用） */
	final Map<String, String> loginTokens = new LinkedHashMap<String, String>();
	/** 刚通过短信验证（验证码或 token）的登录名：随后的一次 /api/login 不看密码 */
	final Set<String> smsVerified = new HashSet<String>();
	/** 手机号 → 当前有效的短信验证码 */
	final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
	/** 已“发出”的短信：{phone, code} */
	final List<String[]> smsOutbox = new ArrayList<String[]>();
	final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	final Map<String, Customer> customers = new LinkedHashMap<String, Customer>();
	/** 会员等级规则：{level, name} */
	final List<Map<String, Object>> levelRules = new ArrayList<Map<String, Object>>();
	final Map<String, ScheduleItem> schedules = new LinkedHashMap<String, ScheduleItem>();
	/** 常用功能：登录名 → fid 列表 */
	final Map<String, List<String>> generalFunctions = new LinkedHashMap<String, List<String>>();
	/** 待审核数、未读消息数：登录名 → 数 */
	final Map<String, Integer> auditCounts = new LinkedHashMap<String, Integer>();
	final Map<String, Integer> unreadCounts = new LinkedHashMap<String, Integer>();
	/** 头像：登录名 → 图片 */
	final Map<String, byte[]> photos = new LinkedHashMap<String, byte[]>();
	final List<Map<String, Object>> signIns = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> taskResults = new ArrayList<Map<String, Object>>();
	/** 网页端二维码编号 → 扫码确认的登录名（未扫时为 ""） */
	final Map<String, String> qrCodes = new LinkedHashMap<String, String>();
	String contactTel = "400-000-0000";
	String contactEmail = "service@mail.example";
	String appInfo = "xSimple CRM";
	/** 最新安装包：版本号、下载地址（客户端拼在业务主机后）与文件；url 为空表示没有更新 */
	String latestVersionName = "";
	int latestVersionCode;
	String latestUrl = "";
	byte[] latestApk;

	synchronized String newId() {
		return String.valueOf(++nextId);
	}

	synchronized String newToken() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	synchronized String newSmsCode() {
		return String.format("%06d", random.nextInt(1000000));
	}

	synchronized Employee byPhone(String phone) {
		for (Employee e : employees.values()) {
			if (phone != null && !phone.isEmpty() && phone.equals(e.phone)) {
				return e;
			}
		}
		return null;
	}

	/** 按登录名（不分大小写）或手机号找账号 */
	synchronized Employee byLogin(String user) {
		if (user == null) {
			return null;
		}
		for (Employee e : employees.values()) {
			if (e.id.equalsIgnoreCase(user)) {
				return e;
			}
		}
		return byPhone(user);
	}

	synchronized String openSession(String loginName, String scope) {
		String sid = newToken();
		sessions.put(sid, new Session(loginName, scope));
		return sid;
	}

	/** 请求里带的 JSESSIONID 对应的账号；没有或已失效时为 null */
	synchronized Employee sessionUser(Exchange ex) {
		for (String sid : ex.cookies("JSESSIONID")) {
			Session s = sessions.get(sid);
			if (s != null) {
				Employee e = employees.get(s.loginName);
				if (e != null && !e.disabled) {
					return e;
				}
			}
		}
		return null;
	}

	synchronized void closeSessions(Exchange ex) {
		for (String sid : ex.cookies("JSESSIONID")) {
			sessions.remove(sid);
		}
	}

	synchronized Department department(String id) {
		return departments.get(id);
	}

	synchronized List<Department> childDepartments(String parentId) {
		List<Department> out = new ArrayList<Department>();
		for (Department d : departments.values()) {
			if (parentId.equals(d.parentId)) {
				out.add(d);
			}
		}
		return out;
	}

	/** parentId 之下的各级部门 */
	synchronized List<Department> descendants(String parentId) {
		List<Department> out = new ArrayList<Department>();
		for (Department d : childDepartments(parentId)) {
			out.add(d);
			out.addAll(descendants(d.id));
		}
		return out;
	}

	synchronized List<Employee> employeesOf(String deptId) {
		List<Employee> out = new ArrayList<Employee>();
		for (Employee e : employees.values()) {
			if (deptId.equals(e.deptId)) {
				out.add(e);
			}
		}
		return out;
	}

	/** 员工在通讯录里的样子（org-emp、employee-on-list、get-staff 用同一形状） */
	synchronized Map<String, Object> staffJson(Employee e) {
		Department d = departments.get(e.deptId);
		Employee superior = null;
		if (d != null) {
			// 上级：本部门名单里的第一人（不是本人时）
			for (Employee x : employeesOf(d.id)) {
				if (!x.id.equals(e.id)) {
					superior = x;
				}
				break;
			}
		}
		return Json.obj("id", e.id, "userId", e.id, "loginName", e.id, "userName", e.userName, "email",
				e.email, "imageAddress", e.imageAddress, "phone", e.phone, "telephone", e.telephone, "title",
				e.title, "orgId", e.deptId == null ? "" : e.deptId, "orgName", d == null ? "" : d.name,
				"superName", superior == null ? "" : superior.userName);
	}
}
