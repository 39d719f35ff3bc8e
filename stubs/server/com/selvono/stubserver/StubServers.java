// Stands in for all of the app's servers, which can't be had: starts, in this JVM, the business REST
// and IM gateway on 443 (https) and 80 (http) for every *.example host, the business upload on 8181,
// the file server on 8081, the business-card reader on 9712 and an MQTT broker (Moquette) on 6000,
// with their state in memory; and gives tests accessors to seed and inspect that state.
package com.selvono.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 替身服务器的入口。
 * <p>
 * 系统属性：stubserver.keystore（HTTPS 私钥库，PKCS12，默认 target/stubserver/server.p12）、
 * stubserver.keystore.password（默认 changeit）、stubserver.base（仓库根目录，默认当前目录，模块 zip 从这里打包）、
 * 端口 stubserver.port.https/http/upload/file/vcard/mqtt（默认 443/80/8181/8081/9712/6000）。
 */
public final class StubServers {

	private static Directory directory;
	private static ModuleCatalog catalog;
	private static FileStore files;
	private static ImGateway im;
	private static BusinessApi business;
	private static CardReader cardReader;
	private static Doorbell doorbell;
	private static XmppPush xmpp;
	private static final List<HttpServer> servers = new ArrayList<HttpServer>();
	private static ExecutorService executor;
	private static boolean running;

	private StubServers() {
	}

	/** 监听的地址（默认全部）；同机并行的测试各用一个 127.0.0.x */
	static String bindHost() {
		return System.getProperty("stubserver.bind", "0.0.0.0");
	}

	private static int port(String name, int def) {
		return Integer.parseInt(System.getProperty("stubserver.port." + name, String.valueOf(def)));
	}

	/** 启动全部服务；已在运行时什么也不做 */
	public static synchronized void start() {
		if (running) {
			return;
		}
		File base = new File(System.getProperty("stubserver.base", System.getProperty("user.dir")));
		directory = new Directory();
		catalog = ModuleCatalog.defaults(base);
		files = new FileStore();
		doorbell = new Doorbell();
		im = new ImGateway(directory, doorbell);
		business = new BusinessApi(directory, catalog, files);
		cardReader = new CardReader();
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			}
		});
		try {
			HttpHandler api = new Router(Router.API);
			serve(https(port("https", 443)), api);
			serve(HttpServer.create(new InetSocketAddress(bindHost(), port("http", 80)), 0), api);
			serve(HttpServer.create(new InetSocketAddress(bindHost(), port("upload", 8181)), 0), api);
			serve(HttpServer.create(new InetSocketAddress(bindHost(), port("file", 8081)), 0), new Router(Router.FILE));
			serve(HttpServer.create(new InetSocketAddress(bindHost(), port("vcard", 9712)), 0), new Router(Router.VCARD));
			doorbell.start(port("mqtt", 6000));
			xmpp = new XmppPush(im, "test.im.example");
			xmpp.start(bindHost(), port("xmpp", 5230));
			im.xmpp = xmpp;
		} catch (BindException e) {
			stopAll();
			throw new IllegalStateException("a stub server port is taken (another copy running in this JVM or"
					+ " outside it?): " + e.getMessage(), e);
		} catch (Exception e) {
			stopAll();
			throw new IllegalStateException("cannot start the stub servers: " + e, e);
		}
		running = true;
	}

	/** 停止全部服务并丢弃状态；未运行时什么也不做 */
	public static synchronized void stop() {
		if (!running) {
			return;
		}
		stopAll();
		running = false;
	}

	public static synchronized boolean isRunning() {
		return running;
	}

	private static void stopAll() {
		for (HttpServer s : servers) {
			s.stop(0);
		}
		servers.clear();
		if (doorbell != null) {
			doorbell.stop();
		}
		if (xmpp != null) {
			xmpp.stop();
			xmpp = null;
		}
		if (executor != null) {
			executor.shutdownNow();
		}
	}

	private static void serve(HttpServer s, HttpHandler h) {
		s.createContext("/", h);
		s.setExecutor(executor);
		s.start();
		servers.add(s);
	}

	private static HttpsServer https(int port) throws Exception {
		String path = System.getProperty("stubserver.keystore", "target/stubserver/server.p12");
		char[] pass = System.getProperty("stubserver.keystore.password", "changeit").toCharArray();
		File f = new File(path);
		if (!f.isFile()) {
			throw new IllegalStateException("no HTTPS key store at " + f.getAbsolutePath()
					+ " (set -Dstubserver.keystore=…; the build makes it with keytool)");
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(f);
		try {
			ks.load(in, pass);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		primeJdkTls(ssl);
		HttpsServer s = HttpsServer.create(new InetSocketAddress(bindHost(), port), 0);
		s.setHttpsConfigurator(new HttpsConfigurator(ssl));
		return s;
	}

	/**
	 * Robolectric 把 Conscrypt 装成第一位的加密提供者；JDK 自己的 TLS 类第一次初始化时取 "EC" 参数会拿到
	 * Conscrypt 的实现而失败（unhandled field ECFieldF2m），此后服务端 TLS 全部不可用。这里把非 JDK 自带的
	 * 提供者暂时移开，让 JDK 的 TLS 类先用 JDK 的实现初始化，再按原位置放回（客户端看到的顺序不变）。
	 */
	private static void primeJdkTls(SSLContext ssl) {
		synchronized (java.security.Security.class) {
			java.security.Provider[] all = java.security.Security.getProviders();
			List<Object[]> moved = new ArrayList<Object[]>();
			for (int k = 0; k < all.length; k++) {
				ClassLoader cl = all[k].getClass().getClassLoader();
				if (cl != null && cl != ClassLoader.getPlatformClassLoader()) {
					moved.add(new Object[] { k + 1, all[k] });
					java.security.Security.removeProvider(all[k].getName());
				}
			}
			try {
				ssl.createSSLEngine();
				java.security.KeyPairGenerator.getInstance("EC");
			} catch (Exception e) {
				// 只为触发类初始化
			} finally {
				for (Object[] m : moved) {
					java.security.Security.insertProviderAt((java.security.Provider) m[1], (Integer) m[0]);
				}
			}
		}
	}

	/** 按端口分派：业务与 IM、文件服务器、名片识别 */
	private static final class Router implements HttpHandler {
		static final int API = 0;
		static final int FILE = 1;
		static final int VCARD = 2;
		private final int kind;

		Router(int kind) {
			this.kind = kind;
		}

		@Override
		public void handle(HttpExchange http) throws IOException {
			Exchange ex = null;
			try {
				ex = new Exchange(http);
				if (Boolean.getBoolean("stubserver.log")) {
					System.out.println("stubserver: " + ex.method + " " + http.getRequestHeaders().getFirst("Host") + " "
							+ ex.path + (ex.query.isEmpty() ? "" : " " + ex.query));
				}
				if (kind == FILE && ex.path.equals("/file")) {
					files.handle(ex);
				} else if (kind == VCARD && ex.path.equals("/jsse/api/vcard")) {
					cardReader.handle(ex);
				} else if (kind == API && ex.path.startsWith("/mchl/jsse/")) {
					im.handle(ex, ex.path.substring("/mchl/jsse".length()));
				} else if (kind == API) {
					business.handle(ex);
				} else {
					ex.reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				}
			} catch (Throwable t) {
				t.printStackTrace();
				if (ex != null && !ex.replied) {
					ex.reply(500, "application/json;charset=utf-8",
							Json.write(Json.obj("code", "500", "errorCode", 500, "message", String.valueOf(t)))
									.getBytes(StandardCharsets.UTF_8));
				} else {
					http.close();
				}
			}
		}
	}

	private static void check() {
		if (!running) {
			throw new IllegalStateException("StubServers.start() first");
		}
	}

	// ================================================================ 账号、部门、员工

	public static Directory directory() {
		check();
		return directory;
	}

	public static Directory.Department addDepartment(String id, String name, String parentId) {
		check();
		synchronized (directory) {
			Directory.Department d = new Directory.Department(id, name, parentId);
			directory.departments.put(id, d);
			return d;
		}
	}

	/** 新员工；有手机号即可短信登录，登录名小写 */
	public static Directory.Employee addEmployee(String loginName, String userName, String phone, String deptId) {
		check();
		synchronized (directory) {
			Directory.Employee e = new Directory.Employee(loginName.toLowerCase(), userName, phone, deptId);
			directory.employees.put(e.id, e);
			return e;
		}
	}

	/** 账号：员工加上它收到的短信验证码；登录名即手机号（客户端把登录名当手机号存、填、登录） */
	public static Directory.Employee addAccount(String phone, String smsCode, String userName, String deptId) {
		Directory.Employee e = addEmployee(phone, userName, phone, deptId);
		setSmsCode(phone, smsCode);
		return e;
	}

	/** 给手机号定一个固定的验证码（视同已经发出） */
	public static void setSmsCode(String phone, String code) {
		check();
		synchronized (directory) {
			Directory.Employee e = directory.byPhone(phone);
			if (e == null) {
				throw new IllegalArgumentException("no account with phone " + phone);
			}
			e.smsCode = code;
			directory.smsCodes.put(phone, code);
		}
	}

	/** 最近发给这个手机号的验证码；没有时为 null */
	public static String lastSmsCode(String phone) {
		check();
		synchronized (directory) {
			return directory.smsCodes.get(phone);
		}
	}

	public static List<String[]> smsOutbox() {
		check();
		synchronized (directory) {
			return new ArrayList<String[]>(directory.smsOutbox);
		}
	}

	public static Directory.Employee employee(String loginName) {
		check();
		synchronized (directory) {
			return directory.employees.get(loginName.toLowerCase());
		}
	}

	/** 让这台设备下次注册或检查时被清除（deviceType "device"） */
	public static void wipeDevice(String token) {
		check();
		synchronized (directory) {
			Directory.Device d = directory.devices.get(token);
			if (d != null) {
				d.wipe = true;
			}
		}
	}

	/** 已注册的设备标识 → 登录名 */
	public static Map<String, String> devices() {
		check();
		synchronized (directory) {
			Map<String, String> m = new java.util.LinkedHashMap<String, String>();
			for (Directory.Device d : directory.devices.values()) {
				m.put(d.token, d.loginName);
			}
			return m;
		}
	}

	// ================================================================ 客户、会员、日程

	public static Directory.Customer addCustomer(String name, String cityCode, String latitude, String longitude,
			String ownerLoginName) {
		check();
		synchronized (directory) {
			Directory.Customer c = new Directory.Customer(directory.newId(), name);
			c.cityCode = cityCode;
			c.latitude = latitude;
			c.longitude = longitude;
			c.ownerLoginName = ownerLoginName == null ? "" : ownerLoginName.toLowerCase();
			directory.customers.put(c.id, c);
			return c;
		}
	}

	/** 会员（零售商），挂在上级服务商（部门）下 */
	public static Directory.Customer addMember(String name, String superiorDeptId, String level, String latitude,
			String longitude) {
		Directory.Customer c = addCustomer(name, "", latitude, longitude, null);
		synchronized (directory) {
			c.kind = "member";
			c.superiorId = superiorDeptId == null ? "" : superiorDeptId;
			c.level = level == null ? "" : level;
		}
		return c;
	}

	public static void addLevelRule(String level, String name) {
		check();
		synchronized (directory) {
			directory.levelRules.add(Json.obj("level", level, "name", name));
		}
	}

	/** typeName：日程、生日、活动、任务 */
	public static Directory.ScheduleItem addSchedule(String owner, String typeName, String subject, long start,
			long end) {
		check();
		synchronized (directory) {
			Directory.ScheduleItem s = new Directory.ScheduleItem(directory.newId(), owner.toLowerCase(), typeName,
					subject, start, end);
			directory.schedules.put(s.id, s);
			return s;
		}
	}

	public static Directory.ScheduleItem schedule(String id) {
		check();
		synchronized (directory) {
			return directory.schedules.get(id);
		}
	}

	public static void setAuditCount(String loginName, int n) {
		check();
		synchronized (directory) {
			directory.auditCounts.put(loginName.toLowerCase(), n);
		}
	}

	public static void setUnreadCount(String loginName, int n) {
		check();
		synchronized (directory) {
			directory.unreadCounts.put(loginName.toLowerCase(), n);
		}
	}

	/** 这个人的常用功能（功能 fid，按次序），视同他在网页端已经设好 */
	public static void setGeneralFunctions(String loginName, String... fids) {
		check();
		synchronized (directory) {
			directory.generalFunctions.put(loginName.toLowerCase(), new ArrayList<String>(Arrays.asList(fids)));
		}
	}

	public static List<String> generalFunctions(String loginName) {
		check();
		synchronized (directory) {
			List<String> l = directory.generalFunctions.get(loginName.toLowerCase());
			return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
		}
	}

	public static List<Map<String, Object>> signIns() {
		check();
		synchronized (directory) {
			return new ArrayList<Map<String, Object>>(directory.signIns);
		}
	}

	public static List<Map<String, Object>> feedback() {
		check();
		synchronized (directory) {
			return new ArrayList<Map<String, Object>>(directory.feedback);
		}
	}

	public static List<Map<String, Object>> taskResults() {
		check();
		synchronized (directory) {
			return new ArrayList<Map<String, Object>>(directory.taskResults);
		}
	}

	// ================================================================ 设置类数据

	/** 网页端生成一个待扫的登录二维码编号 */
	public static String issueQrCode() {
		check();
		synchronized (directory) {
			String code = directory.newToken();
			directory.qrCodes.put(code, "");
			return code;
		}
	}

	/** 扫这个二维码确认登录的人；未扫时为 ""，编号不存在为 null */
	public static String qrLogin(String code) {
		check();
		synchronized (directory) {
			return directory.qrCodes.get(code);
		}
	}

	/** 最新安装包；versionName 与客户端不同且 url 不空时提示更新，url 上供下载 apk */
	public static void setLatestApp(String versionName, int versionCode, String url, byte[] apk) {
		check();
		synchronized (directory) {
			directory.latestVersionName = versionName;
			directory.latestVersionCode = versionCode;
			directory.latestUrl = url == null ? "" : url;
			directory.latestApk = apk;
		}
	}

	public static void setContact(String tel, String email) {
		check();
		synchronized (directory) {
			directory.contactTel = tel;
			directory.contactEmail = email;
		}
	}

	public static void setAppInfo(String detail) {
		check();
		synchronized (directory) {
			directory.appInfo = detail;
		}
	}

	public static List<Map<String, Object>> uploadedLogs() {
		check();
		synchronized (business.logs) {
			return new ArrayList<Map<String, Object>>(business.logs);
		}
	}

	// ================================================================ 模块、文件、名片

	public static ModuleCatalog modules() {
		check();
		return catalog;
	}

	public static String putFile(String name, byte[] data) {
		check();
		return files.put(name, data);
	}

	/** sha 对应的文件内容；没有时为 null */
	public static byte[] file(String sha) {
		check();
		FileStore.StoredFile f = files.get(sha);
		return f == null ? null : f.data;
	}

	public static List<FileStore.StoredFile> files() {
		check();
		return files.all();
	}

	public static List<Map<String, Object>> cardReadings() {
		check();
		synchronized (cardReader.readings) {
			return new ArrayList<Map<String, Object>>(cardReader.readings);
		}
	}

	// ================================================================ 即时通讯

	public static ImGateway im() {
		check();
		return im;
	}

	/** 固定群（网页端管理员建的），owner 为群主 */
	public static ImGateway.Group addFixedGroup(String name, String owner, String... members) {
		check();
		return im.createGroup(owner.toLowerCase(), name, lower(members), 1);
	}

	public static ImGateway.Group addDiscussionGroup(String name, String owner, String... members) {
		check();
		return im.createGroup(owner.toLowerCase(), name, lower(members), 2);
	}

	private static List<String> lower(String... ids) {
		List<String> l = new ArrayList<String>();
		for (String s : ids) {
			l.add(s.toLowerCase());
		}
		return l;
	}

	/** 这个人所在的群 */
	public static List<ImGateway.Group> groupsOf(String loginName) {
		check();
		synchronized (im) {
			List<ImGateway.Group> l = new ArrayList<ImGateway.Group>();
			for (ImGateway.Group g : im.groups.values()) {
				if (g.members.contains(loginName.toLowerCase())) {
					l.add(g);
				}
			}
			return l;
		}
	}

	/** 收件箱里客户端还没确认（msgReport）的条目 */
	public static List<ImGateway.InboxEntry> pending(String loginName) {
		check();
		synchronized (im) {
			List<ImGateway.InboxEntry> l = im.inboxes.get(loginName.toLowerCase());
			return l == null ? new ArrayList<ImGateway.InboxEntry>() : new ArrayList<ImGateway.InboxEntry>(l);
		}
	}

	/** 客户端已取走并确认的条目 */
	public static List<ImGateway.InboxEntry> delivered(String loginName) {
		check();
		synchronized (im) {
			List<ImGateway.InboxEntry> l = im.delivered.get(loginName.toLowerCase());
			return l == null ? new ArrayList<ImGateway.InboxEntry>() : new ArrayList<ImGateway.InboxEntry>(l);
		}
	}

	/** 发过的聊天消息（含已读与撤回状态） */
	public static List<ImGateway.Message> messages() {
		check();
		synchronized (im) {
			return new ArrayList<ImGateway.Message>(im.messages.values());
		}
	}

	/** 别的客户端发来的好友申请 */
	public static void friendRequest(String from, String to) {
		check();
		im.friendRequest(from.toLowerCase(), to.toLowerCase());
	}

	/** 别的客户端上 owner 建讨论组拉这些人进来（被拉的人收到 GROUP_ADD）；返回群 id */
	public static String createDiscussionAs(String owner, String name, String... members) {
		check();
		List<Object> mems = new ArrayList<Object>();
		for (String m : lower(members)) {
			mems.add(Json.obj("ln", m));
		}
		return String.valueOf(im.addOrUpdate(owner.toLowerCase(), Json.obj("name", name, "mems", mems)).get("result"));
	}

	/** 别的客户端上这个人申请加入固定群（群主收到 FIXGROUP_APPLY） */
	public static void applyToJoin(String loginName, String groupId) {
		check();
		im.joinApply(loginName.toLowerCase(), Json.obj("groupId", groupId));
	}

	/** 这个人当前的 IM 令牌（没登录 IM 时为 null） */
	public static String imToken(String loginName) {
		check();
		synchronized (im) {
			for (ImGateway.ImSession s : im.sessions.values()) {
				if (s.loginName.equals(loginName.toLowerCase())) {
					return s.token;
				}
			}
			return null;
		}
	}

	/** 响一下这个人的门铃 */
	public static void ring(String loginName) {
		check();
		im.ringUser(loginName.toLowerCase());
	}

	/** 管理后台给这个人推一条通知（进收件箱并响门铃），content 为 msgContent：type（sys、URL、upgrade_0、dwline……）、title、message、url */
	public static void push(String loginName, Map<String, Object> content) {
		check();
		im.notice(loginName.toLowerCase(), "system", content);
	}

	/** 响过的门铃主题 */
	public static List<String> rung() {
		check();
		synchronized (doorbell.rung) {
			return new ArrayList<String>(doorbell.rung);
		}
	}

	// ================================================================ 演示数据

	/**
	 * 演示数据：演示公司（销售部、市场部），张三 13800000001 / 验证码 246810，李四 13800000002 / 135790，
	 * 王五 13800000003 / 975310，体验账号 demouser1、demouser2；两个北京客户、一个会员、今天的日程与任务，销售群（固定群，张三为群主）。
	 */
	public static void seedDemo() {
		check();
		addDepartment("1", "演示公司", "0");
		addDepartment("11", "销售部", "1");
		addDepartment("12", "市场部", "1");
		addAccount("13800000001", "246810", "张三", "11").title = "销售经理";
		addAccount("13800000002", "135790", "李四", "11").title = "销售代表";
		addAccount("13800000003", "975310", "王五", "12").title = "市场专员";
		// 体验账号（ExperienceActivity_chose 的两个入口带着登录名与密码去登录）
		addEmployee("demouser1", "体验账号一", "", "11").password = "PASSWORD_PLACEHOLDER";
		addEmployee("demouser2", "体验账号二", "", "12").password = "PASSWORD_PLACEHOLDER";
		addCustomer("北京一号客户", "010", "39.9087", "116.3975", "13800000001").address = "北京市东城区东长安街1号";
		addCustomer("北京二号客户", "010", "39.9150", "116.4040", "13800000002").address = "北京市东城区王府井大街";
		addLevelRule("1", "普通零售商");
		addLevelRule("2", "金牌零售商");
		addMember("演示零售店", "11", "1", "39.9100", "116.4000").address = "北京市东城区";
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 10);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long ten = c.getTimeInMillis();
		addSchedule("13800000001", "日程", "拜访北京一号客户", ten, ten + 3600000L);
		addSchedule("13800000001", "任务", "整理本周订单", ten + 4 * 3600000L, ten + 5 * 3600000L);
		addFixedGroup("销售群", "13800000001", "13800000002");
	}

	/** 独立运行：启动并一直运行。参数 --no-demo 时不放演示数据 */
	public static void main(String[] args) throws Exception {
		start();
		if (!Arrays.asList(args).contains("--no-demo")) {
			seedDemo();
		}
		System.out.println("stub servers up: https " + port("https", 443) + ", http " + port("http", 80) + ", upload "
				+ port("upload", 8181) + ", files " + port("file", 8081) + ", vcard " + port("vcard", 9712)
				+ ", mqtt " + port("mqtt", 6000) + ", xmpp " + port("xmpp", 5230));
		if (!Arrays.asList(args).contains("--no-demo")) {
			System.out.println("demo accounts: 13800000001/246810, 13800000002/135790, 13800000003/975310");
		}
		Thread.currentThread().join();
	}
}
