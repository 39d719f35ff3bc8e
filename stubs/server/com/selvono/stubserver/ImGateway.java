// Stands in for the app's IM gateway (https://drp.server.example/mchl/jsse and
// https://app-server.example/mchl/jsse): /mchl/login|logout|getMsgs|msgReport|sendMsg|msgReadStatus|
// msgReadPeopleList, /api/msgWithdraw, /api/v1/chat_group/… and /api/v1/friend/…, authenticated by
// the X-xSimple-AuthToken header. It keeps per-user inboxes with versions, messages with their
// readers, groups with members and applications, and friend requests, and rings the MQTT and XMPP
// doorbells of everyone who gets something new.
package com.selvono.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * IM 网关。所有状态在本对象上同步；应答形如 {errorCode:0, …}，令牌无效答 errorCode 200（客户端据此下线）。
 */
public final class ImGateway {

	/** 一次 /mchl/login 得到的令牌 */
	static final class ImSession {
		final String token;
		final String loginName;
		final String appKey;
		final String imei;

		ImSession(String token, String loginName, String appKey, String imei) {
			this.token = token;
			this.loginName = loginName;
			this.appKey = appKey;
			this.imei = imei;
		}
	}

	/** 收件箱里的一条：getMsgs 原样答出 */
	public static final class InboxEntry {
		public final long version;
		public final String msgID;
		public final String sender;
		public final String sendTime;
		public final Map<String, Object> msgContent;

		InboxEntry(long version, String msgID, String sender, String sendTime, Map<String, Object> msgContent) {
			this.version = version;
			this.msgID = msgID;
			this.sender = sender;
			this.sendTime = sendTime;
			this.msgContent = msgContent;
		}

		Map<String, Object> toJson() {
			return Json.obj("msgID", msgID, "sender", sender, "sendTime", sendTime, "msgVersion",
					String.valueOf(version), "msgContent", msgContent, "isRepeat", Boolean.FALSE);
		}
	}

	/** 一条聊天消息（单聊或群聊） */
	public static final class Message {
		public final String id;
		public final String sender;
		/** 群聊时为群 id，单聊为 null */
		public final String groupId;
		public final Map<String, Object> content;
		public final long time;
		public final Set<String> receivers = new LinkedHashSet<String>();
		/** 已读：人 → 时间 */
		public final Map<String, Long> readAt = new LinkedHashMap<String, Long>();
		public boolean withdrawn;

		Message(String id, String sender, String groupId, Map<String, Object> content, long time) {
			this.id = id;
			this.sender = sender;
			this.groupId = groupId;
			this.content = content;
			this.time = time;
		}
	}

	/** 群：type 1 固定群，2 讨论组 */
	public static final class Group {
		public final String id;
		public String name;
		public String remark = "";
		public String owner;
		public final int type;
		public boolean active = true;
		public final List<String> members = new ArrayList<String>();
		/** 申请加入（固定群） */
		public final List<String> applicants = new ArrayList<String>();

		Group(String id, String name, String owner, int type) {
			this.id = id;
			this.name = name;
			this.owner = owner;
			this.type = type;
		}
	}

	private final Directory dir;
	private final Doorbell bell;
	/** XMPP 门铃，StubServers 启动时接上 */
	XmppPush xmpp;
	private long nextId = 1;

	final Map<String, ImSession> sessions = new LinkedHashMap<String, ImSession>();
	final Map<String, List<InboxEntry>> inboxes = new LinkedHashMap<String, List<InboxEntry>>();
	final Map<String, Long> versions = new LinkedHashMap<String, Long>();
	final Map<String, Long> acked = new LinkedHashMap<String, Long>();
	/** 已被客户端确认（msgReport）的条目，供测试查看 */
	final Map<String, List<InboxEntry>> delivered = new LinkedHashMap<String, List<InboxEntry>>();
	final Map<String, Message> messages = new LinkedHashMap<String, Message>();
	final Map<String, Group> groups = new LinkedHashMap<String, Group>();
	/** 好友申请：被申请人 → 申请人 */
	final Map<String, Set<String>> friendRequests = new LinkedHashMap<String, Set<String>>();
	final Set<String> friendships = new LinkedHashSet<String>();

	ImGateway(Directory dir, Doorbell bell) {
		this.dir = dir;
		this.bell = bell;
	}

	static String now(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}

	private synchronized String newId(String prefix) {
		return prefix + (nextId++) + "_" + System.currentTimeMillis();
	}

	private String nameOf(String loginName) {
		Directory.Employee e;
		synchronized (dir) {
			e = dir.employees.get(loginName);
		}
		return e == null ? loginName : e.userName;
	}

	private boolean known(String loginName) {
		synchronized (dir) {
			return dir.employees.containsKey(loginName);
		}
	}

	private static Map<String, Object> ok() {
		return Json.obj("errorCode", 0, "msg", "ok");
	}

	private static Map<String, Object> fail(int code, String msg) {
		return Json.obj("errorCode", code, "msg", msg);
	}

	// ---------------------------------------------------------------- 收件箱与门铃

	/** 往某人的收件箱放一条，并按其用过的 appKey 响门铃 */
	synchronized InboxEntry deliver(String to, String msgID, String sender, long time, Map<String, Object> content,
			boolean ring) {
		long v = versions.containsKey(to) ? versions.get(to) + 1 : 1;
		versions.put(to, v);
		InboxEntry e = new InboxEntry(v, msgID, sender, now(time), content);
		List<InboxEntry> box = inboxes.get(to);
		if (box == null) {
			box = new ArrayList<InboxEntry>();
			inboxes.put(to, box);
		}
		box.add(e);
		if (ring) {
			ringUser(to);
		}
		return e;
	}

	/** 系统通知（群、好友、已读、撤回）：每条有自己的 id */
	synchronized void notice(String to, String sender, Map<String, Object> content) {
		deliver(to, newId("n"), sender, System.currentTimeMillis(), content, true);
	}

	synchronized Set<String> appKeysOf(String loginName) {
		Set<String> keys = new LinkedHashSet<String>();
		for (ImSession s : sessions.values()) {
			if (s.loginName.equals(loginName) && s.appKey != null && !s.appKey.isEmpty()) {
				keys.add(s.appKey);
			}
		}
		return keys;
	}

	/** XMPP 账号：有 IM 会话的设备 */
	synchronized boolean hasDevice(String imei) {
		for (ImSession s : sessions.values()) {
			if (s.imei.equals(imei)) {
				return true;
			}
		}
		return false;
	}

	synchronized Set<String> devicesOf(String loginName) {
		Set<String> devices = new LinkedHashSet<String>();
		for (ImSession s : sessions.values()) {
			if (s.loginName.equals(loginName)) {
				devices.add(s.imei);
			}
		}
		return devices;
	}

	void ringUser(String loginName) {
		for (String key : appKeysOf(loginName)) {
			bell.ring("/push/" + key + "/u/" + loginName);
		}
		ringDevices(devicesOf(loginName));
	}

	/** XMPP 通道上的门铃 */
	private void ringDevices(Set<String> devices) {
		if (xmpp != null) {
			for (String d : devices) {
				xmpp.ring(d, "{\"type\":\"sync\"}");
			}
		}
	}

	void ringGroup(Group g) {
		Set<String> keys = new LinkedHashSet<String>();
		Set<String> devices = new LinkedHashSet<String>();
		synchronized (this) {
			for (String m : g.members) {
				keys.addAll(appKeysOf(m));
				devices.addAll(devicesOf(m));
			}
		}
		for (String key : keys) {
			bell.ring("/push/" + key + "/g/" + g.id);
		}
		ringDevices(devices);
	}

	// ---------------------------------------------------------------- 路由

	/** path 已去掉 "/mchl/jsse" 前缀 */
	void handle(Exchange ex, String path) {
		Map<String, Object> body = ex.json();
		Map<String, Object> reply;
		if ("/mchl/login".equals(path)) {
			reply = login(ex, body);
		} else {
			ImSession s;
			synchronized (this) {
				s = sessions.get(ex.header("X-xSimple-AuthToken"));
			}
			if (s == null) {
				reply = fail(200, "请重新登录");
			} else {
				reply = route(path, s.loginName, body, s);
			}
		}
		if (reply == null) {
			ex.reply(404, "application/json;charset=utf-8",
					Json.write(fail(404, "no such api")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
		} else {
			ex.json(reply);
		}
	}

	private Map<String, Object> route(String path, String me, Map<String, Object> b, ImSession s) {
		switch (path) {
		case "/mchl/logout":
			synchronized (this) {
				sessions.remove(s.token);
			}
			return ok();
		case "/mchl/getMsgs":
			return getMsgs(me, b);
		case "/mchl/msgReport":
			return msgReport(me, b);
		case "/mchl/sendMsg":
			return sendMsg(me, b);
		case "/mchl/msgReadStatus":
			return readStatus(me, b);
		case "/mchl/msgReadPeopleList":
			return readPeople(me, b);
		case "/api/msgWithdraw":
			return withdraw(me, b);
		case "/api/v1/chat_group/group_list":
			return groupList(me, b);
		case "/api/v1/chat_group/addOrUpdate":
			return addOrUpdate(me, b);
		case "/api/v1/chat_group/managerPerson":
			return managerPerson(me, b);
		case "/api/v1/chat_group/groupDetail":
			return groupDetail(me, b);
		case "/api/v1/chat_group/groupEmpList":
			return groupEmpList(me, b);
		case "/api/v1/chat_group/agreeOrRefuse":
			return groupAgree(me, b);
		case "/api/v1/chat_group/fixGroup_search":
			return fixGroupSearch(me, b);
		case "/api/v1/chat_group/fixGroup_joinApply":
			return joinApply(me, b);
		case "/api/v1/chat_group/refuseApplyfixGroup":
			return refuseApply(me, b);
		case "/api/v1/chat_group/fixGroupUpdate":
			return fixGroupUpdate(me, b);
		case "/api/v1/friend/add":
			return friendAdd(me, b);
		case "/api/v1/friend/agreeOrRefuse":
			return friendAgree(me, b);
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- 会话

	private Map<String, Object> login(Exchange ex, Map<String, Object> b) {
		String loginName = Json.str(b, "loginName").toLowerCase();
		String password = Json.str(b, "password");
		Directory.Employee e;
		synchronized (dir) {
			e = dir.employees.get(loginName);
		}
		if (e == null || e.disabled || !e.password.equals(password)) {
			return fail(1, "用户名或密码错误");
		}
		// 门铃主题用客户端配置的 appKey（请求头），没有时用正文里的
		String appKey = ex.header("X-xSimple-appKey");
		if (appKey.isEmpty() || "null".equals(appKey)) {
			appKey = Json.str(b, "appKey");
		}
		String imei = Json.str(b, "imei");
		String token = dir.newToken();
		synchronized (this) {
			// 同一账号在别的设备上登录时，旧令牌作废（旧设备再请求得 errorCode 200）
			List<String> stale = new ArrayList<String>();
			for (ImSession old : sessions.values()) {
				if (old.loginName.equals(e.id) && !old.imei.equals(imei)) {
					stale.add(old.token);
				}
			}
			for (String t : stale) {
				sessions.remove(t);
			}
			sessions.put(token, new ImSession(token, e.id, appKey, imei));
		}
		Map<String, Object> r = ok();
		r.put("data", Json.obj("authToken", token, "loginName", e.id, "userSystem", "crm", "id", e.id, "userName",
				e.userName, "imageAddress", e.imageAddress));
		return r;
	}

	// ---------------------------------------------------------------- 收取

	private synchronized Map<String, Object> getMsgs(String me, Map<String, Object> b) {
		int count = 10;
		try {
			count = Math.max(1, Integer.parseInt(Json.str(b, "count")));
		} catch (NumberFormatException e) {
			// 用默认 10
		}
		long from = acked.containsKey(me) ? acked.get(me) : 0;
		List<Object> data = new ArrayList<Object>();
		long max = -1;
		List<InboxEntry> box = inboxes.get(me);
		if (box != null) {
			for (InboxEntry e : box) {
				if (e.version > from && data.size() < count) {
					data.add(e.toJson());
					max = e.version;
				}
			}
		}
		Map<String, Object> r = ok();
		r.put("data", data);
		r.put("clientMaxVer", max < 0 ? "" : String.valueOf(max));
		return r;
	}

	private synchronized Map<String, Object> msgReport(String me, Map<String, Object> b) {
		long v;
		try {
			v = Long.parseLong(Json.str(b, "clientMaxVer"));
		} catch (NumberFormatException e) {
			return fail(1, "bad clientMaxVer");
		}
		long old = acked.containsKey(me) ? acked.get(me) : 0;
		long now = Math.max(old, v);
		acked.put(me, now);
		boolean more = false;
		List<InboxEntry> box = inboxes.get(me);
		if (box != null) {
			List<InboxEntry> done = delivered.get(me);
			if (done == null) {
				done = new ArrayList<InboxEntry>();
				delivered.put(me, done);
			}
			for (java.util.Iterator<InboxEntry> it = box.iterator(); it.hasNext();) {
				InboxEntry e = it.next();
				if (e.version <= now) {
					done.add(e);
					it.remove();
				} else {
					more = true;
				}
			}
		}
		Map<String, Object> r = ok();
		r.put("data", Json.obj("hasMore", more ? "yes" : "no", "clientMaxVer", String.valueOf(now)));
		return r;
	}

	// ---------------------------------------------------------------- 发送、已读、撤回

	@SuppressWarnings("unchecked")
	private Map<String, Object> sendMsg(String me, Map<String, Object> b) {
		if (!me.equals(Json.str(b, "sender"))) {
			return fail(403, "sender is not the logged-in user");
		}
		Map<String, Object> content = Json.objOf(b, "msgContent");
		if (content == null) {
			return fail(1, "no msgContent");
		}
		String groupId = Json.str(b, "group_id");
		long t = System.currentTimeMillis();
		Message m;
		Group g = null;
		synchronized (this) {
			if (!groupId.isEmpty()) {
				g = groups.get(groupId);
				if (g == null || !g.active || !g.members.contains(me)) {
					return fail(1, "not a member of this group");
				}
				m = new Message(newId("m"), me, groupId, content, t);
				for (String x : g.members) {
					if (!x.equals(me)) {
						m.receivers.add(x);
					}
				}
			} else {
				m = new Message(newId("m"), me, null, content, t);
				for (Object o : Json.listOf(b, "receivers")) {
					String r = o instanceof Map ? Json.str((Map<String, Object>) o, "id") : String.valueOf(o);
					if (!known(r)) {
						return fail(1, "no such user: " + r);
					}
					if (!r.equals(me)) {
						m.receivers.add(r);
					}
				}
				if (m.receivers.isEmpty()) {
					return fail(1, "no receivers");
				}
			}
			messages.put(m.id, m);
			for (String r : m.receivers) {
				deliver(r, m.id, me, t, content, g == null);
			}
		}
		if (g != null) {
			ringGroup(g);
		}
		Map<String, Object> r = ok();
		r.put("sendTime", now(t));
		r.put("virtualMsgId", m.id);
		return r;
	}

	private Map<String, Object> readStatus(String me, Map<String, Object> b) {
		long t = System.currentTimeMillis();
		synchronized (this) {
			// 按发送人归拢：每个发送人收到一条已读通知
			Map<String, List<Object>> bySender = new LinkedHashMap<String, List<Object>>();
			Map<String, String> groupOf = new LinkedHashMap<String, String>();
			for (Object o : Json.listOf(b, "msgIds")) {
				Message m = messages.get(String.valueOf(o));
				if (m == null || !m.receivers.contains(me) || m.readAt.containsKey(me)) {
					continue;
				}
				m.readAt.put(me, t);
				List<Object> list = bySender.get(m.sender);
				if (list == null) {
					list = new ArrayList<Object>();
					bySender.put(m.sender, list);
				}
				int total = m.receivers.size();
				list.add(Json.obj("virtualMsgId", m.id, "unReadNumber", String.valueOf(total - m.readAt.size()),
						"totalNumber", String.valueOf(total)));
				if (m.groupId != null) {
					groupOf.put(m.sender, m.groupId);
				}
			}
			for (Map.Entry<String, List<Object>> e : bySender.entrySet()) {
				String gid = groupOf.get(e.getKey());
				Map<String, Object> c = Json.obj("type", gid == null ? "MESSAGE_READ_SINGLE_CHAT"
						: "MESSAGE_READ_GROUP_CHAT", "receiverId", me, "msgReadNotice", e.getValue());
				if (gid != null) {
					c.put("groupId", gid);
				}
				notice(e.getKey(), me, c);
			}
		}
		return ok();
	}

	private synchronized Map<String, Object> readPeople(String me, Map<String, Object> b) {
		Message m = messages.get(Json.str(b, "virtualMsgId"));
		if (m == null) {
			return fail(1, "no such message");
		}
		if (!m.sender.equals(me) && !m.receivers.contains(me)) {
			return fail(403, "not your message");
		}
		List<Object> unread = new ArrayList<Object>();
		List<Object> read = new ArrayList<Object>();
		for (String r : m.receivers) {
			Map<String, Object> u = Json.obj("userId", r, "userName", nameOf(r), "imageAddress", imageOf(r));
			if (m.readAt.containsKey(r)) {
				u.put("readTime", String.valueOf(m.readAt.get(r)));
				read.add(u);
			} else {
				unread.add(u);
			}
		}
		Map<String, Object> r = ok();
		r.put("unReadList", unread);
		r.put("readList", read);
		return r;
	}

	private String imageOf(String loginName) {
		synchronized (dir) {
			Directory.Employee e = dir.employees.get(loginName);
			return e == null ? "" : e.imageAddress;
		}
	}

	private synchronized Map<String, Object> withdraw(String me, Map<String, Object> b) {
		Message m = messages.get(Json.str(b, "virtualMsgId"));
		if (m == null) {
			return fail(1, "no such message");
		}
		if (!m.sender.equals(me)) {
			return fail(403, "only the sender may withdraw");
		}
		if (System.currentTimeMillis() - m.time >= 2 * 60 * 1000L) {
			return fail(1, "超过两分钟不能撤回");
		}
		m.withdrawn = true;
		for (String r : m.receivers) {
			Map<String, Object> c = Json.obj("type", m.groupId == null ? "MESSAGE_WITHDRAWAL_SINGLE_CHAT"
					: "MESSAGE_WITHDRAWAL_GROUP_CHAT", "msgId", m.id, "senderId", me);
			if (m.groupId != null) {
				c.put("groupId", m.groupId);
			}
			notice(r, me, c);
		}
		return ok();
	}

	// ---------------------------------------------------------------- 群

	private static Map<String, Object> groupJson(Group g) {
		return Json.obj("id", g.id, "name", g.name, "remark", g.remark, "type_status", g.type, "creater", g.owner,
				"count", g.members.size(), "status", g.active ? 1 : 0);
	}

	private synchronized Map<String, Object> groupList(String me, Map<String, Object> b) {
		String type = Json.str(b, "type_status");
		boolean activeOnly = "1".equals(Json.str(b, "active"));
		List<Object> list = new ArrayList<Object>();
		for (Group g : groups.values()) {
			if (!g.members.contains(me) || (activeOnly && !g.active)) {
				continue;
			}
			if (!type.isEmpty() && !type.equals(String.valueOf(g.type))) {
				continue;
			}
			list.add(groupJson(g));
		}
		Map<String, Object> r = ok();
		r.put("list", list);
		return r;
	}

	/** mems:[{ln, un}] 里认得的人 */
	@SuppressWarnings("unchecked")
	private List<String> memsOf(Map<String, Object> b) {
		List<String> out = new ArrayList<String>();
		for (Object o : Json.listOf(b, "mems")) {
			if (o instanceof Map) {
				String ln = Json.str((Map<String, Object>) o, "ln");
				if (known(ln) && !out.contains(ln)) {
					out.add(ln);
				}
			}
		}
		return out;
	}

	private List<Object> memsJson(List<String> ids) {
		List<Object> l = new ArrayList<Object>();
		for (String id : ids) {
			l.add(Json.obj("ln", id, "un", nameOf(id)));
		}
		return l;
	}

	/** 建讨论组（一开始就在里面的人收到 GROUP_ADD） */
	public synchronized Group createGroup(String creator, String name, List<String> invited, int type) {
		Group g = new Group(newId("g"), name, creator, type);
		g.members.add(creator);
		for (String m : invited) {
			if (!g.members.contains(m)) {
				g.members.add(m);
			}
		}
		groups.put(g.id, g);
		return g;
	}

	Map<String, Object> addOrUpdate(String me, Map<String, Object> b) {
		String id = Json.str(b, "id");
		synchronized (this) {
			if (id.isEmpty()) {
				String name = Json.str(b, "name");
				if (name.isEmpty()) {
					return fail(1, "group name is empty");
				}
				List<String> mems = memsOf(b);
				mems.remove(me);
				Group g = createGroup(me, name, mems, 2);
				for (String m : mems) {
					notice(m, me, groupAdd(g, me, m, java.util.Collections.singletonList(m)));
				}
				Map<String, Object> r = ok();
				r.put("result", g.id);
				return r;
			}
			Group g = groups.get(id);
			if (g == null || !g.members.contains(me)) {
				return fail(1, "not a member of this group");
			}
			boolean rename = b.containsKey("name") && !Json.str(b, "name").isEmpty();
			boolean remark = b.containsKey("remark");
			if (g.type == 1 && !me.equals(g.owner)) {
				return fail(403, "only the group owner may change a fixed group");
			}
			if (rename) {
				g.name = Json.str(b, "name");
			}
			if (remark) {
				g.remark = Json.str(b, "remark");
			}
			for (String m : g.members) {
				if (m.equals(me)) {
					continue;
				}
				Map<String, Object> c;
				if (g.type == 1) {
					c = Json.obj("type", "FIXGROUP_UPDATE", "groupId", g.id, "groupName", g.name, "adminId", me,
							"adminName", nameOf(me));
				} else if (rename && remark) {
					c = Json.obj("type", "GROUP_UPDATE", "g_id", g.id, "g_name", g.name, "remark", g.remark,
							"inviter_id", me, "inviter_name", nameOf(me));
				} else if (rename) {
					c = Json.obj("type", "GROUP_UPDATE_NAME", "g_id", g.id, "g_name", g.name, "inviter_id", me,
							"inviter_name", nameOf(me));
				} else {
					c = Json.obj("type", "GROUP_UPDATE_REMARK", "g_id", g.id, "g_name", g.name, "remark", g.remark,
							"inviter_id", me, "inviter_name", nameOf(me));
				}
				notice(m, me, c);
			}
			Map<String, Object> r = ok();
			r.put("result", g.id);
			return r;
		}
	}

	private Map<String, Object> groupAdd(Group g, String inviter, String invited, List<String> mems) {
		return Json.obj("type", "GROUP_ADD", "g_id", g.id, "g_name", g.name, "inviter_id", inviter, "inviter_name",
				nameOf(inviter), "invited_id", invited, "invited_name", invited.isEmpty() ? "" : nameOf(invited),
				"mems", memsJson(mems));
	}

	private Map<String, Object> fixNotice(String type, Group g, String admin) {
		return Json.obj("type", type, "groupId", g.id, "groupName", g.name, "adminId", admin, "adminName",
				nameOf(admin));
	}

	private Map<String, Object> managerPerson(String me, Map<String, Object> b) {
		String tip = Json.str(b, "tip");
		synchronized (this) {
			Group g = groups.get(Json.str(b, "id"));
			if (g == null || !g.active) {
				return fail(1, "no such group");
			}
			List<String> mems = memsOf(b);
			if ("own".equals(tip)) {
				if (!g.members.remove(me)) {
					return fail(1, "not a member of this group");
				}
				if (me.equals(g.owner) && !g.members.isEmpty()) {
					g.owner = g.members.get(0);
				}
				for (String m : g.members) {
					notice(m, me, Json.obj("type", "GROUP_OWN", "g_id", g.id, "g_name", g.name, "name", nameOf(me)));
				}
				return ok();
			}
			if (!g.members.contains(me)) {
				return fail(1, "not a member of this group");
			}
			if ("add".equals(tip) && g.type == 1) {
				if (!me.equals(g.owner)) {
					return fail(403, "only the group owner may add members");
				}
				boolean approve = "2".equals(Json.str(b, "addFlag"));
				List<String> added = new ArrayList<String>();
				for (String m : mems) {
					if (approve && !g.applicants.contains(m)) {
						continue;
					}
					g.applicants.remove(m);
					if (!g.members.contains(m)) {
						g.members.add(m);
						added.add(m);
					}
				}
				for (String x : g.members) {
					if (approve) {
						for (String a : added) {
							Map<String, Object> c = fixNotice("FIXGROUP_AGREE", g, me);
							c.put("applyPersonId", a);
							c.put("applyPersonName", nameOf(a));
							notice(x, me, c);
						}
					} else if (!added.isEmpty()) {
						Map<String, Object> c = fixNotice("FIXGROUP_ADD", g, me);
						c.put("mems", memsJson(added));
						notice(x, me, c);
					}
				}
				return ok();
			}
			if ("add".equals(tip)) {
				List<String> added = new ArrayList<String>();
				for (String m : mems) {
					if (!g.members.contains(m)) {
						g.members.add(m);
						added.add(m);
					}
				}
				for (String x : g.members) {
					if (x.equals(me)) {
						continue;
					}
					if (added.contains(x)) {
						notice(x, me, groupAdd(g, me, x, java.util.Collections.singletonList(x)));
					} else if (!added.isEmpty()) {
						notice(x, me, groupAdd(g, me, "", added));
					}
				}
				return ok();
			}
			if ("remove".equals(tip) || "FIXGROUP_REMOVE".equals(tip)) {
				if (!me.equals(g.owner)) {
					return fail(403, "only the group owner may remove members");
				}
				List<String> removed = new ArrayList<String>();
				for (String m : mems) {
					if (!m.equals(me) && g.members.remove(m)) {
						removed.add(m);
					}
				}
				List<String> told = new ArrayList<String>(g.members);
				told.addAll(removed);
				for (String x : told) {
					Map<String, Object> c;
					if (g.type == 1) {
						c = fixNotice("FIXGROUP_REMOVE", g, me);
						c.put("mems", memsJson(removed));
					} else {
						c = Json.obj("type", "GROUP_REMOVE", "g_id", g.id, "g_name", g.name, "name", nameOf(me),
								"reArray", memsJson(removed));
					}
					notice(x, me, c);
				}
				return ok();
			}
			return fail(1, "unknown tip: " + tip);
		}
	}

	private synchronized Map<String, Object> groupDetail(String me, Map<String, Object> b) {
		Group g = groups.get(Json.str(b, "id"));
		if (g == null) {
			return fail(1, "no such group");
		}
		Map<String, Object> r = ok();
		Map<String, Object> d = groupJson(g);
		d.put("createrName", nameOf(g.owner));
		r.put("detail", d);
		return r;
	}

	private synchronized Map<String, Object> groupEmpList(String me, Map<String, Object> b) {
		Group g = groups.get(Json.str(b, "id"));
		if (g == null) {
			return fail(1, "no such group");
		}
		List<Object> list = new ArrayList<Object>();
		for (String m : g.members) {
			list.add(Json.obj("id", m, "name", nameOf(m), "imageAddress", imageOf(m), "job",
					m.equals(g.owner) ? "1" : "2"));
		}
		Map<String, Object> r = ok();
		r.put("list", list);
		return r;
	}

	/** 对讨论组邀请的同意或拒绝 */
	private synchronized Map<String, Object> groupAgree(String me, Map<String, Object> b) {
		Group g = groups.get(Json.str(b, "id"));
		if (g == null) {
			return fail(1, "no such group");
		}
		String inviter = Json.str(b, "inviter_id");
		boolean agree = "AGREE".equalsIgnoreCase(Json.str(b, "mark"));
		if (agree) {
			if (!g.members.contains(me)) {
				g.members.add(me);
			}
			for (String m : g.members) {
				if (!m.equals(me)) {
					notice(m, me, Json.obj("type", "GROUP_AGREE", "g_id", g.id, "g_name", g.name, "inviter_id",
							inviter, "inviter_name", nameOf(inviter), "invited_id", me, "invited_name", nameOf(me)));
				}
			}
		} else {
			g.members.remove(me);
			if (known(inviter)) {
				notice(inviter, me, Json.obj("type", "GROUP_REFUSE", "g_id", g.id, "g_name", g.name, "inviter_id",
						inviter, "inviter_name", nameOf(inviter), "invited_id", me, "invited_name", nameOf(me)));
			}
		}
		return ok();
	}

	private synchronized Map<String, Object> fixGroupSearch(String me, Map<String, Object> b) {
		String key = Json.str(b, "groupNameKey");
		int size = 10;
		int page = 1;
		try {
			size = Math.max(1, Integer.parseInt(Json.str(b, "pageSize")));
			page = Math.max(1, Integer.parseInt(Json.str(b, "pageNum")));
		} catch (NumberFormatException e) {
			// 默认第一页
		}
		List<Object> all = new ArrayList<Object>();
		for (Group g : groups.values()) {
			if (g.type == 1 && g.active && g.name.contains(key)) {
				all.add(groupJson(g));
			}
		}
		int from = Math.min(all.size(), (page - 1) * size);
		int to = Math.min(all.size(), from + size);
		Map<String, Object> r = ok();
		r.put("list", new ArrayList<Object>(all.subList(from, to)));
		r.put("total", all.size());
		return r;
	}

	synchronized Map<String, Object> joinApply(String me, Map<String, Object> b) {
		Group g = groups.get(Json.str(b, "groupId"));
		if (g == null || g.type != 1 || !g.active) {
			return fail(1, "no such fixed group");
		}
		if (g.members.contains(me)) {
			return fail(1, "already a member");
		}
		if (!g.applicants.contains(me)) {
			g.applicants.add(me);
		}
		Map<String, Object> c = fixNotice("FIXGROUP_APPLY", g, g.owner);
		c.put("applyPersonId", me);
		c.put("applyPersonName", nameOf(me));
		notice(g.owner, me, c);
		return ok();
	}

	private synchronized Map<String, Object> refuseApply(String me, Map<String, Object> b) {
		Group g = groups.get(Json.str(b, "groupId"));
		if (g == null || g.type != 1) {
			return fail(1, "no such fixed group");
		}
		if (!me.equals(g.owner)) {
			return fail(403, "only the group owner may refuse");
		}
		String applicant = Json.str(b, "memberId");
		if (!g.applicants.remove(applicant)) {
			return fail(1, "no such application");
		}
		Map<String, Object> c = fixNotice("FIXGROUP_REFUSE", g, me);
		c.put("applyPersonId", applicant);
		c.put("applyPersonName", nameOf(applicant));
		notice(applicant, me, c);
		return ok();
	}

	@SuppressWarnings("unchecked")
	private synchronized Map<String, Object> fixGroupUpdate(String me, Map<String, Object> b) {
		// 客户端在讨论组的群主退群时也走这里（GroupInfoActivity → ChooseMembersActivity），所以不限群的类型
		Group g = groups.get(Json.str(b, "id"));
		if (g == null) {
			return fail(1, "no such group");
		}
		if (!"replaceMaster".equals(Json.str(b, "tip"))) {
			return fail(1, "unknown tip");
		}
		if (!me.equals(g.owner)) {
			return fail(403, "only the group owner may hand the group over");
		}
		List<Object> mems = Json.listOf(b, "mems");
		if (mems.isEmpty() || !(mems.get(0) instanceof Map)) {
			return fail(1, "no new master");
		}
		// 客户端把选中的新群主放在 masterId/masterName，把自己（原群主）放在 reMasterId/reMasterName
		String next = Json.str((Map<String, Object>) mems.get(0), "masterId");
		if (!g.members.contains(next)) {
			return fail(1, "the new master is not a member");
		}
		g.owner = next;
		if (g.type == 1) {
			notice(next, me, fixNotice("FIXGROUP_SET_ADMIN", g, me));
			notice(me, me, fixNotice("FIXGROUP_CANCLE_ADMIN", g, me));
		}
		return ok();
	}

	// ---------------------------------------------------------------- 好友

	private static String pair(String a, String b) {
		return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
	}

	/** 好友申请（本应用不发，网页端等别的客户端会发；测试也可直接调用） */
	public synchronized Map<String, Object> friendRequest(String from, String to) {
		if (!known(to) || from.equals(to)) {
			return fail(1, "no such user");
		}
		Set<String> set = friendRequests.get(to);
		if (set == null) {
			set = new LinkedHashSet<String>();
			friendRequests.put(to, set);
		}
		set.add(from);
		notice(to, from, Json.obj("type", "FRIEND_NOTICE", "send", from, "name", nameOf(from)));
		return ok();
	}

	private Map<String, Object> friendAdd(String me, Map<String, Object> b) {
		return friendRequest(me, Json.str(b, "receiver"));
	}

	private synchronized Map<String, Object> friendAgree(String me, Map<String, Object> b) {
		String requester = Json.str(b, "receiver");
		Set<String> set = friendRequests.get(me);
		if (set == null || !set.remove(requester)) {
			return fail(1, "no such friend request");
		}
		boolean agree = "AGREE".equalsIgnoreCase(Json.str(b, "mark"));
		if (agree) {
			friendships.add(pair(me, requester));
		}
		notice(requester, me, Json.obj("type", agree ? "FRIEND_AGREE" : "FRIEND_REFUSE", "send", me, "name",
				nameOf(me)));
		return ok();
	}
}
