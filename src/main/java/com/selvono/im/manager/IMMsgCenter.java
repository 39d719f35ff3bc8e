/*
 * Static entry point for the IM client, covering two directions of traffic. Outbound calls build a
 * JSON body and pass it to requst, which forwards to SyncCenter.requestAsync inside a
 * ForwardingResultCallback, often after wrapping the caller's callback in a purpose-specific
 * callback class. Inbound pushes enter handleMsg, which decodes text, turns the body into an
 * IMMessage with parse, and then either stores it as a chat message or hands it to the friend,
 * discussion-group or fixed-group notice handler chosen by type prefix. Most resulting messages go
 * through noticeList for the conversation list, MessageHistoryManager for storage, and an
 * ACTION_NEW_MESSAGE broadcast. Static state shared across calls includes mainContext, userName,
 * timeOffset and sendingMessages, and the handlers fall back to AppContext when mainContext is
 * unset.
 */
package com.selvono.im.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.im.activity.ChatActivity;
import com.selvono.im.entity.Group;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.entity.Notice;
import com.selvono.im.entity.User;
import com.selvono.im.util.FileNameGenerator;
import com.selvono.im.util.IMPubConstant;
import com.selvono.im.util.Util;
import com.selvono.msgsync.ResultCallback;
import com.selvono.msgsync.SyncCenter;
import com.selvono.utils.LogUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMMsgCenter {
	/**
	 * Display name of the logged-in user. Requests send it as "cu", "name" or "invited_name", and
	 * sendChatMsg sends it as "senderName", so it must be assigned before those calls or they send
	 * an empty string.
	 */
	public static String userName = "";
	/**
	 * Milliseconds added to the device clock by getServerTime. At its initial value of 0, the
	 * "server time" is just the local clock.
	 */
	static long timeOffset = 0L;
	/**
	 * Context used by the push handlers and by the fixed-group member requests to reach the
	 * singletons. It is set by initMainContext, or lazily set to AppContext.getInstance() by the
	 * handlers when still null.
	 */
	private static Context mainContext = null;
	/** 人员头像地址 */
	public static String empImgAddrPath = "";

	/**
	 * A null argument is replaced by the application context, so after this call mainContext is
	 * whatever AppContext.getInstance() returns.
	 */
	public static void initMainContext(Context context) {
		mainContext = context;
		if (mainContext == null) {
			mainContext = AppContext.getInstance();
		}
	}

	public static void initConfig(Context context, String httpAddress,
			String uploadTicket, int viewImageTimeout, String xmppUrl,
			String xmppHost, String xmppResource, String appKey,
			String encryptKey) {
		if ((!httpAddress.startsWith("http://"))
				&& (!httpAddress.startsWith("https://"))) {
			httpAddress = "http://" + httpAddress;
		}
		empImgAddrPath = httpAddress;
		SyncCenter.getInstance(context).saveConfig(httpAddress, uploadTicket,
				viewImageTimeout, xmppUrl, xmppHost, xmppResource, appKey,
				encryptKey);
	}

	/**
	 * Builds the login body from the credentials plus device facts: SDK level as a string, device
	 * ID, and app version name. It then logs in through SyncCenter, with UserInfoCallback
	 * receiving the result before the caller's callback.
	 */
	public static void login(Context context, String loginName,
			String password, String appKey, ResultCallback callback) {
		SyncCenter syncCenter = SyncCenter.getInstance(context);
		String imei = Util.getDevicesID(context);
		JSONObject js = new JSONObject();
		try {
			js.put("loginName", loginName);
			js.put("password", password);
			js.put("osType", "Android");
			js.put("osVersion", Build.VERSION.SDK_INT + "");
			js.put("imei", imei);
			js.put("appKey", appKey);
			js.put("appVersion", Util.getAppVersionName(context));
			js.put("versionType", "ENABLE");
			js.put("deviceType", "phone");
			// An empty bizInput object is always sent. A JSONException while filling the body is
			// only logged, so the login still goes out with whatever fields were set.
			js.put("bizInput", new JSONObject());
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		syncCenter.login(js, new UserInfoCallback(context, callback));
	}

	/**
	 * 退出登陆
	 * 
	 * @param context
	 * @param callback
	 */
	public static void logout(Context context, ResultCallback callback) {
		SyncCenter syncCenter = SyncCenter.getInstance(context);
		JSONObject js = new JSONObject();
		// The body is an empty JSON object; logout sends nothing but the request itself.
		syncCenter.logout(js, callback);
	}

	/**
	 * 修改用户信息
	 * 
	 * @param context
	 * @param newUser
	 *            新的用户信息
	 * @param json
	 * @param callback
	 */
	public static void updateUser(Context context, User newUser,
			JSONObject json, ResultCallback callback) {
		// The caller's JSON object is modified in place: "ln" is overwritten with the user's id
		// before it is sent.
		try {
			json.put("ln", newUser.id);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		requst(context, "/api/v1/emp/update-emp", json, callback);
	}

	/**
	 * A message counts as sending while its localId has an entry in sendingMessages, which
	 * sendChatMsg adds just before the request goes out.
	 */
	public static boolean isSending(String localId) {
		return sendingMessages.get(localId) != null;
	}

	/**
	 * Asks for the read-status member list of one message, keyed by its "virtualMsgId". The reply
	 * passes through RelayCallback before it reaches the caller.
	 */
	public static void findUnreadMembers(Context context, String msgId,
			ResultCallback callback) {
		JSONObject js = new JSONObject();
		try {
			js.put("virtualMsgId", msgId);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		requst(context, "/mchl/msgReadPeopleList", js, new RelayCallback(
				callback));
	}

	/**
	 * 加载人员详情
	 * 
	 * @param context
	 * @param user
	 * @param callback
	 */
	public static void loadUserDetail(Context context, User user,
			ResultCallback callback) {
		JSONObject js = new JSONObject();

		try {
			js.put("ln", user.id);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		// UserDetailCallback is given the original User and the context, so the reply can be
		// applied to that object before the caller is told.
		requst(context, "/api/v1/emp/detail-emp", js, new UserDetailCallback(
				user, context, callback));
	}

	/**
	 * 收到新消息的时候，更新会话列表
	 * 
	 * @param type
	 *            0: 直接设置未读数, 其他: 累加未读数
	 * @param msgCount
	 * @param noticeType
	 *            新建会话时使用的类型
	 * @param newMessage
	 */
	public static synchronized void noticeList(final Context context, int type,
			int msgCount, int noticeType, final IMMessage newMessage) {
		// Runs under the class lock because it is static synchronized. Concurrent pushes therefore
		// cannot interleave the read-modify-write of the same Notice's count and preview.
		Notice notice = NoticeManager.getInstance(context).getNotice(
				newMessage.targetId);
		String sender = null;
		// The sender label is "我" when the message came from the logged-in account; otherwise it
		// is the name held by UserManager for senderId.
		if (newMessage.senderId.equals(SyncCenter.getInstance(context)
				.getLoginName())) {
			sender = "我";
		} else {
			User u = UserManager.getInstance(context).getUserById(
					newMessage.senderId);
			sender = u.getName();
		}
		// A new conversation entry starts with count 0 and the message's own time. The time test
		// below is then always true, so its preview is filled in from this message.
		if ((notice == null)) {
			notice = new Notice(newMessage.targetId, noticeType, 0,
					newMessage.time, "", 0L, "", sender);
		} else {
			notice.sender = sender;
		}
		// Callers pass 0 to replace the unread count and any other value to add to it. A stored -1
		// is treated as 0 before adding, so -1 plus 1 gives 1, not 0.
		if (type == 0) {
			notice.msgCount = msgCount;
		} else {
			if (-1 == notice.msgCount) {
				notice.msgCount = 0;
			}
			notice.msgCount += msgCount;
		}
		// An older message arriving late still counts toward unread but leaves a newer preview in
		// place. For example, a stored time of 2000 and a message time of 1500 keeps the old
		// content.
		if (newMessage.time >= notice.time) {
			try {
				// This adds senderId to the message's own content object, so the stored and
				// broadcast message carry it as well.
				newMessage.content
						.put("senderId", newMessage.senderId);
				notice.content = newMessage.content.toString();
			} catch (JSONException e) {
				LogUtil.exception(e);
			}
			notice.time = newMessage.time;
		}
		NoticeManager.getInstance(context);
		// Writes the updated notice through the static cacheNotice; the instance fetched on the
		// line above is not kept.
		NoticeManager.cacheNotice(notice);

		final Intent intent = new Intent(IMPubConstant.ACTION_UPDATE_NOTICE);
		intent.putExtra("id", newMessage.targetId);
		// Listeners are told which conversation changed by its target id. With a null context, the
		// cache is still updated but no broadcast is sent.
		if (context != null)
			context.sendBroadcast(intent);
	}

	/**
	 * 创建群组
	 * 
	 * @param context
	 * @param groupName
	 * @param list
	 * @param callback
	 */
	public static void createGroup(final Context context,
			final String groupName, List<User> list, ResultCallback callback) {
		// Sends no group id, unlike updateGroupName, updateGroupRemark and updateGroupInfo, which
		// use the same addOrUpdate endpoint. The listed users go out as "mems" entries of {ln,
		// un}.
		JSONObject js = new JSONObject();
		try {
			js.put("name", groupName);
			js.put("cu", userName);

			JSONArray jsonArray = new JSONArray();
			for (User user : list) {
				JSONObject j = new JSONObject();
				j.put("ln", user.id);
				j.put("un", user.getName());
				jsonArray.put(j);
			}
			js.put("mems", jsonArray);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		// GroupCreateCallback receives the requested group name along with the caller's callback.
		requst(context, "/api/v1/chat_group/addOrUpdate", js,
				new GroupCreateCallback(groupName, context, callback));
	}

	/**
	 * 添加群成员
	 * 
	 * @param context
	 * @param group
	 * @param users
	 * @param callback
	 */
	public static void addGroupMembers(Context context, Group group,
			List<User> users, ResultCallback callback) {
		// Sent with tip "add" to managerPerson. The group's id and name travel with the member
		// list.
		JSONObject js = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray();
			for (User user : users) {
				JSONObject j = new JSONObject();
				j.put("ln", user.id);
				j.put("un", user.getName());
				jsonArray.put(j);
			}
			js.put("id", group.id);
			js.put("name", group.name);
			js.put("cu", userName);
			js.put("tip", "add");
			js.put("mems", jsonArray);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		requst(context, "/api/v1/chat_group/managerPerson", js, callback);
	}

	/**
	 * 踢出群成员,或者成员自己退出群
	 * 
	 * @param context
	 * @param group
	 * @param users
	 * @param callback
	 */
	public static void kickGroupMembers(Context context, Group group,
			List<User> users, ResultCallback callback) {
		// 群成员自己退出群时为true
		boolean leaveFlag = false;
		// leaveFlag decides both the "tip" sent ("own" or "remove") and how GroupLeaveCallback
		// treats the reply.
		JSONObject js = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray();
			for (User user : users) {
				JSONObject j = new JSONObject();
				j.put("ln", user.id);
				j.put("un", user.getName());
				jsonArray.put(j);
				// 如果退出群的成员就是自己, 只提交自己
				if (user.id.equals(SyncCenter.getInstance(context)
						.getLoginName())) {
					leaveFlag = true;
					jsonArray = new JSONArray();
					jsonArray.put(j);
					break;
				}
			}
			js.put("id", group.id);
			js.put("name", group.name);
			js.put("cu", userName);
			js.put("tip", leaveFlag ? "own" : "remove");
			js.put("mems", jsonArray);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		requst(context, "/api/v1/chat_group/managerPerson", js,
				new GroupLeaveCallback(leaveFlag, context, group, callback));
	}

	/**
	 * 更新群名称
	 * 
	 * @param context
	 * @param group
	 * @param callback
	 */
	public static void updateGroupName(Context context, Group group,
			ResultCallback callback) {
		// Sends id, name and creator. GroupUpdateCallback receives the same Group object, so the
		// caller's new name is what it works with.
		JSONObject js = new JSONObject();
		try {
			js.put("id", group.id);
			js.put("name", group.name);
			js.put("cu", userName);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		requst(context, "/api/v1/chat_group/addOrUpdate", js,
				new GroupUpdateCallback(context, group, callback));
	}

	/**
	 * 更新群公告
	 * 
	 * @param context
	 * @param group
	 * @param callback
	 */
	public static void updateGroupRemark(Context context, Group group,
			ResultCallback callback) {
		// Only the remark changes here; name is left out of the body. GroupRefreshCallback
		// receives the same Group.
		JSONObject js = new JSONObject();
		try {
			js.put("id", group.id);
			js.put("cu", userName);
			js.put("remark", group.remark);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		requst(context, "/api/v1/chat_group/addOrUpdate", js,
				new GroupRefreshCallback(context, group, callback));
	}

	/**
	 * 更新群聊信息
	 * 
	 * @param context
	 * @param group
	 * @param callback
	 */
	public static void updateGroupInfo(Context context, Group group,
			ResultCallback callback) {
		// Sends both name and remark in one addOrUpdate call, with GroupSaveCallback handling the
		// reply.
		JSONObject js = new JSONObject();
		try {
			js.put("id", group.id);
			js.put("name", group.name);
			js.put("cu", userName);
			js.put("remark", group.remark);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		requst(context, "/api/v1/chat_group/addOrUpdate", js,
				new GroupSaveCallback(context, group, callback));
	}

	/**
	 * 加载群组详情
	 * 
	 * @param context
	 * @param groupId
	 * @param callback
	 */
	public static void loadGroupInfo(Context context, String groupId,
			ResultCallback callback) {
		// The caller's callback gets the raw reply; no wrapper class processes the group detail
		// here.
		JSONObject js = new JSONObject();

		try {
			js.put("id", groupId);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		requst(context, "/api/v1/chat_group/groupDetail", js, callback);
	}

	/**
	 * 加载群组成员
	 * 
	 * @param context
	 * @param groupId
	 * @param callback
	 */
	public static void getGroupMembers(Context context, String groupId,
			ResultCallback callback) {
		JSONObject js = new JSONObject();
		try {
			js.put("id", groupId);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		requst(context, "/api/v1/chat_group/groupEmpList", js, callback);
	}

	/**
	 * Friend requests name the target as "receiver" and carry this user's display name. The server
	 * is left to identify the requester.
	 */
	public static void addFriend(Context context, String userId,
			ResultCallback callback) {
		JSONObject js = new JSONObject();
		try {
			js.put("receiver", userId);
			js.put("name", userName);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		requst(context, "/api/v1/friend/add", js, callback);
	}

	/**
	 * isAgree maps to the literal "AGREE" or "REFUSE" in "mark".
	 */
	public static void friendAgreeOrRefuse(Context context, String userId,
			boolean isAgree, ResultCallback callback) {
		JSONObject js = new JSONObject();
		try {
			js.put("receiver", userId);
			js.put("name", userName);
			js.put("mark", isAgree ? "AGREE" : "REFUSE");
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		requst(context, "/api/v1/friend/agreeOrRefuse", js, callback);
	}

	/**
	 * The logged-in account is always the invited party. Its login name goes in "invited_id" and
	 * userName fills both "invited_name" and "cu".
	 */
	public static void groupAgreeOrRefuse(Context context, String groupId,
			String groupName, String inviterId, String inviterName,
			boolean isAgree, ResultCallback callback) {
		JSONObject js = new JSONObject();
		try {
			js.put("id", groupId);
			js.put("name", groupName);
			js.put("inviter_id", inviterId);
			js.put("inviter_name", inviterName);
			js.put("invited_id", SyncCenter.getInstance(context).getLoginName());
			js.put("invited_name", userName);
			js.put("cu", userName);
			js.put("mark", isAgree ? "AGREE" : "REFUSE");
		} catch (JSONException e) {
			LogUtil.exception(e);
		}

		requst(context, "/api/v1/chat_group/agreeOrRefuse", js, callback);
	}

	/**
	 * The body carries only the fixed group's id under "groupId", not "id" as in the other group
	 * requests.
	 */
	public static void applyFixGroup(Context context, Group group, ResultCallback resultCallback) {
		JSONObject js = new JSONObject();
		try {
			js.put("groupId", group.id);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}

		requst(context, "/api/v1/chat_group/fixGroup_joinApply", js,
				resultCallback);
	}

	/**
	 * 固定群的踢出人
	 */
	public static void kickFixGroupMembers(Context context, Group group,
			List<User> list, ResultCallback callback) {
		// Tip "FIXGROUP_REMOVE" marks this as a fixed-group removal on the shared managerPerson
		// endpoint.
		JSONObject js = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray();
			for (User user : list) {
				JSONObject j = new JSONObject();
				j.put("ln", user.id);
				j.put("un", user.getName());
				jsonArray.put(j);
			}
			js.put("id", group.id);
			js.put("name", group.name);
			// The login name is read through mainContext, not the context argument. mainContext
			// must already be set by initMainContext or one of the handlers.
			js.put("cuId", SyncCenter.getInstance(mainContext).getLoginName());
			js.put("cu", userName);
			js.put("tip", "FIXGROUP_REMOVE");
			js.put("mems", jsonArray);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		requst(context, "/api/v1/chat_group/managerPerson", js, callback);
	}

	/**
	 * Rejects one applicant, sending "memberId" together with the group id and name.
	 */
	public static void fixGroupRefuse(Context context, Group group,
			User user, ResultCallback callback) {
		JSONObject js = new JSONObject();
		try {
			js.put("groupId", group.id);
			js.put("groupName", group.name);
			js.put("memberId", user.id);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		requst(context, "/api/v1/chat_group/refuseApplyfixGroup", js, callback);
	}

	/**
	 * 更换固定群的群主
	 * 
	 * @param context
	 * @param groupId
	 * @param currentUserName
	 * @param currentUserId
	 * @param replaceUserName
	 * @param replaceUserId
	 * @param callback
	 */
	public static void fixGroupUpdate(Context context, String groupId,
			String currentUserName, String currentUserId,
			String replaceUserName, String replaceUserId,
			ResultCallback callback) {
		JSONObject js = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONObject j = new JSONObject();
		try {
			// The entry object is put into the array before its fields are set. That works because
			// the array holds the same JSONObject reference, which is filled afterwards.
			jsonArray.put(j);
			j.put("masterName", currentUserName);
			j.put("masterId", currentUserId);
			j.put("reMasterName", replaceUserName);
			j.put("reMasterId", replaceUserId);
			js.put("mems", jsonArray);
			js.put("tip", "replaceMaster");
			js.put("id", groupId);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		requst(context, "/api/v1/chat_group/fixGroupUpdate", js, callback);
	}

	/**
	 * 按名字搜索用户
	 * 
	 * @param context
	 * @param userName
	 * @param callback
	 */
	public static void searchUser(Context context, String userName,
			ResultCallback callback) {
		// tip "0" is sent with the name as "un". The parameter userName shadows the static field
		// inside this method.
		JSONObject js = new JSONObject();

		try {
			js.put("tip", "0");
			js.put("un", userName);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		requst(context, "/api/v1/org/emp-list-name", js, callback);
	}

	/**
	 * 处理 接收到的好友通知
	 * 
	 * @param msgBody
	 */
	public static void friendNotice(JSONObject msgBody) {
		// Push handlers can run before initMainContext, so the application context is substituted
		// here.
		if (mainContext == null) {
			mainContext = AppContext.getInstance();
		}
		JSONObject msgContent = msgBody.optJSONObject("msgContent");
		if (msgContent != null) {
			String sendTime = msgBody.optString("sendTime", null);
			long msgTime = getServerTime();
			if (sendTime != null) {
				// 只解析发送时间, 消息时间仍使用服务器时间
				FileNameGenerator.parseDate(sendTime).getTime();
			}

			// Missing fields become empty strings. With "send" missing, the lookup below runs with
			// an empty id.
			String sendId = msgContent.optString("send", "");
			String name = msgContent.optString("name", "");
			String notice_type = msgContent.optString("type", "");

			// 更新对方的名字
			User user = UserManager.getInstance(mainContext)
					.getUserById(sendId);
			// The peer's name from the push overwrites the stored user's name on every friend
			// notice, whatever its type.
			user.setName(name);
			UserManager.getInstance(mainContext).saveUser(user);

			// 如果是请求添加好友
			if ("FRIEND_NOTICE".equalsIgnoreCase(notice_type)) {
				
				// A friend request is recorded in the system conversation "kingnode" rather than
				// in a chat with the requester. The requester's id and name are kept in the
				// content for later use.
				JSONObject js = new JSONObject();
				try {
					js.put("type", "IM_txt");
					js.put("noticeType", notice_type);
					js.put(
							"content",
							name
							+ mainContext.getResources().getString(
									R.string.sync_contact_request_my));
					js.put("id", sendId);
					js.put("name", name);
				} catch (JSONException e) {
					LogUtil.exception(e);
				}
				// The UUID is random, so a repeated push of the same request yields a second,
				// separate message. noticeType -1 marks the system conversation.
				IMMessage msg = new IMMessage(UUID.randomUUID().toString(),
						msgTime, "kingnode", false, "kingnode", msgTime, js,
						1);
				noticeList(mainContext, 1, 1, -1,
						msg);
				MessageHistoryManager.getInstance(mainContext).addMessage(msg);

				Intent intent = new Intent(IMPubConstant.ACTION_NEW_MESSAGE);
				intent.putExtra("immessage.key", msg);
				mainContext.sendBroadcast(intent);
			} else if ("FRIEND_AGREE".equalsIgnoreCase(notice_type)) {
				// 如果对方同意添加你为好友
				if (mainContext == null)
					mainContext = AppContext.getInstance();
				// An accepted request adds the peer as a contact and tells contact lists to
				// refresh before any message is built.
				ContactManager.getInstance(mainContext).replaceContact(sendId);
				mainContext.sendBroadcast(new Intent(
						IMPubConstant.ACTION_UPDATE_USERS));

				JSONObject js = new JSONObject();
				try {
					js.put("type", "IM_txt");
					js.put("content", mainContext.getResources().getString(
							R.string.sync_contact_agree));
				} catch (JSONException e) {
					LogUtil.exception(e);
				}
				// The first acceptance message is filed under the peer's own id with noticeType 0,
				// opening or updating a one-to-one conversation.
				IMMessage msg = new IMMessage(UUID.randomUUID().toString(),
						msgTime, sendId, false, sendId, msgTime, js, 1);
				noticeList(mainContext, 1, 1, 0, msg);
				MessageHistoryManager.getInstance(mainContext).addMessage(msg);
				Intent intent = new Intent(IMPubConstant.ACTION_NEW_MESSAGE);
				intent.putExtra("immessage.key", msg);
				mainContext.sendBroadcast(intent);

				JSONObject js2 = new JSONObject();
				try {
					js2.put("type", "IM_txt");
					js2.put("noticeType", notice_type);
					js2.put(
							"content",
							name
							+ mainContext.getResources().getString(
									R.string.sync_contact_agree_my));
					js2.put("id", sendId);
					js2.put("name", name);
				} catch (JSONException e) {
					LogUtil.exception(e);
				}
				// The second copy goes to the system conversation. Unlike the first, it is stored
				// and counted but no ACTION_NEW_MESSAGE broadcast is sent for it.
				IMMessage msg2 = new IMMessage(UUID.randomUUID().toString(),
						msgTime, "kingnode", false, "kingnode", msgTime, js2,
						1);
				noticeList(mainContext, 1, 1, -1,
						msg2);
				MessageHistoryManager.getInstance(mainContext).addMessage(msg2);

			} else if ("FRIEND_REFUSE".equalsIgnoreCase(notice_type)) {
				// 如果拒绝添加好友
				JSONObject js = new JSONObject();
				try {
					js.put("type", "IM_txt");
					js.put("noticeType", notice_type);
					js.put(
							"content",
							name
							+ mainContext.getResources().getString(
									R.string.sync_contact_refuse_my));
					js.put("id", sendId);
					js.put("name", name);
				} catch (JSONException e) {
					LogUtil.exception(e);
				}
				IMMessage msg = new IMMessage(UUID.randomUUID().toString(),
						msgTime, "kingnode", false, "kingnode", msgTime, js,
						1);
				noticeList(mainContext, 1, 1, -1,
						msg);
				MessageHistoryManager.getInstance(mainContext).addMessage(msg);

				Intent intent = new Intent(IMPubConstant.ACTION_NEW_MESSAGE);
				intent.putExtra("immessage.key", msg);
				mainContext.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Handles fixed-group notices. Every branch builds a "sys" content object carrying the notice
	 * type, group id and group name, then sends it to the system conversation, the group chat, or
	 * both, depending on who is affected.
	 */
	private static void handleFixGroupNotice(JSONObject jsonContent) {
		if (mainContext == null) {
			mainContext = AppContext.getInstance();
		}
		try {
			String sendTime = jsonContent.optString("sendTime",
					null);
			long msgTime = getServerTime();
			if (sendTime != null) {
				// 只解析发送时间, 消息时间仍使用服务器时间
				FileNameGenerator.parseDate(sendTime).getTime();
			}

			// msgContent is read as a string and parsed again. A missing or empty value makes the
			// constructor throw JSONException, which ends the method in the catch below.
			JSONObject msgContent = new JSONObject(
					jsonContent.optString("msgContent",
							""));
			String noticeType = msgContent.optString("type", "");
			String groupId = msgContent.optString("groupId", "");
			String groupName = msgContent.optString("groupName", "");
			String applyPersonId = msgContent.optString("applyPersonId",
					"");
			String applyPersonName = msgContent.optString("applyPersonName",
					"");

			String adminId = msgContent.optString("adminId", "");
			String adminName = msgContent.optString("adminName", "");

			// 缓存群组信息, 1：固定群
			GroupManager.getInstance(mainContext).cacheGroup(
					new Group(groupId, groupName, 1));
			// The administrator is shown as "您" when the administrator is the current user, unless
			// the supplied name is "admin".
			if (adminId.equals(SyncCenter.getInstance(mainContext)
					.getLoginName())
					&& !"admin".equals(adminName)) {
				adminName = "您";
			}
			// Apply and refuse notices may use other keys. g_id, g_name, userId and userName fill
			// in only fields that are still empty.
			if ("FIXGROUP_APPLY".equals(noticeType)
					|| "FIXGROUP_REFUSE".equals(noticeType)) {
				if ("".equals(groupId)) {
					groupId = msgContent.optString("g_id", "");
				}
				if ("".equals(groupName)) {
					groupName = msgContent.optString("g_name", "");
				}
				if ("".equals(applyPersonId)) {
					applyPersonId = msgContent.optString("userId", "");
				}
				if ("".equals(applyPersonName)) {
					applyPersonName = msgContent.optString("userName", "");
				}
			}
			JSONObject jsContent = new JSONObject();
			jsContent.put("type", "sys");
			jsContent.put("noticeType", noticeType);
			jsContent.put("groupId", groupId);
			jsContent.put("groupName", groupName);
			if ("FIXGROUP_UPDATE".equals(noticeType)) {
				// 修改群名称, 系统消息
				jsContent.put("content", "群组名字变更为" + groupName);
				showSysMsgInChat(msgTime, groupId, jsContent);

			} else if ("FIXGROUP_DEL".equals(noticeType)) {
				// 群解散, 系统消息, 删除本地群组和收藏信息
				jsContent.put("content", "群组已解散");
				sendSysMessage(msgTime, jsContent);

				GroupManager.getInstance(mainContext).deleteGroup(groupId);
				SyncCenter.getInstance(mainContext).removeCollectionItem(
						"g/" + groupId);
			} else if ("FIXGROUP_FORBIDDEN".equals(noticeType)) {
				// 群被禁用 系统消息
				jsContent.put("content", "您所在的" + groupName + "群组被禁用了");
				sendSysMessage(msgTime, jsContent);

				GroupManager.getInstance(mainContext).deleteGroup(groupId);
				SyncCenter.getInstance(mainContext).removeCollectionItem(
						"g/" + groupId);
			} else if ("FIXGROUP_ACTIVE".equals(noticeType)) {
				// 群被启用 系统消息
				jsContent.put("content", "您所在的" + groupName + "群组被启用了");
				sendSysMessage(msgTime, jsContent);
				SyncCenter.getInstance(mainContext).saveCollectionItem(
						"g/" + groupId);
			} else if ("FIXGROUP_SET_ADMIN".equals(noticeType)) {
				// 设置群管理员 系统消息
				jsContent.put("content", "您已被设置为管理员");
				showSysMsgInChat(msgTime, groupId, jsContent);
				sendSysMessage(msgTime, jsContent);
			} else if ("FIXGROUP_CANCLE_ADMIN".equals(noticeType)) {
				// 取消群管理员 系统消息
				jsContent.put("content", "您的管理员权限已被取消");
				showSysMsgInChat(msgTime, groupId, jsContent);
				sendSysMessage(msgTime, jsContent);
			} else if ("FIXGROUP_ADD".equals(noticeType)) {
				// Builds text such as "X邀请A、B加入群组". The separator goes between entries only, and
				// the current user's entry reads "您" and adds the group to the collection.
				StringBuffer sb = new StringBuffer();
				// 加入群聊
				sb.append(adminName).append("邀请");
				JSONArray mems = msgContent.optJSONArray("mems");
				boolean selfAdded = false;
				for (int i = 0; mems != null && i < mems.length(); i++) {
					JSONObject json = mems.getJSONObject(i);
					String uId = json.optString("ln", "");
					String uName = json.optString("un", "");
					if (uId.equals(SyncCenter.getInstance(mainContext)
							.getLoginName())) {
						sb.append("您");
						selfAdded = true;
						SyncCenter.getInstance(mainContext).saveCollectionItem(
								"g/" + groupId);
					} else {
						sb.append(uName);
					}
					if (i != mems.length() - 1) {
						sb.append("、");
					}
				}
				sb.append("加入群组");
				jsContent.put("content", sb.toString());
				// The system conversation gets the notice if the current user was added, and again
				// if the current user is the inviting admin. Both conditions can hold, giving two
				// entries. The group chat always gets one.
				if (selfAdded) {
					sendSysMessage(msgTime, jsContent);
				}
				if (adminId.equals(SyncCenter.getInstance(mainContext)
						.getLoginName())) {
					sendSysMessage(msgTime, jsContent);
				}
				showSysMsgInChat(msgTime, groupId, jsContent);
			} else if ("FIXGROUP_REMOVE".equals(noticeType)) {
				// If the current user is among the removed members, the partial text is discarded
				// and a personal notice is sent. The group and its collection entry are then
				// deleted and the method returns early, so no message is added to the group chat.
				StringBuffer sb = new StringBuffer();
				sb.append(adminName).append("将");
				JSONArray jArray = msgContent.optJSONArray("mems");
				for (int i = 0; jArray != null && i < jArray.length(); i++) {
					JSONObject json = jArray.optJSONObject(i);
					String uId;
					String uName;
					uId = json.optString("ln", "");
					uName = json.optString("un", "");
					if (uId.equals(SyncCenter.getInstance(mainContext)
							.getLoginName())) {
						sb = new StringBuffer();
						sb.append(adminName).append("将您移出群组");
						jsContent.put("content", sb.toString());
						sendSysMessage(msgTime, jsContent);
						GroupManager.getInstance(mainContext).deleteGroup(
								groupId);
						SyncCenter.getInstance(mainContext)
						.removeCollectionItem("g/" + groupId);
						return;
					}
					sb.append(uName);
					if (i != jArray.length() - 1) {
						sb.append("、");
					}
				}
				// Reached only when the current user was not removed. The admin also gets the
				// notice in the system conversation, and the group chat always shows it.
				sb.append("移出群组");
				jsContent.put("content", sb.toString());
				if (adminId.equals(SyncCenter.getInstance(mainContext)
						.getLoginName())) {
					sendSysMessage(msgTime, jsContent);
				}
				showSysMsgInChat(msgTime, groupId, jsContent);
			} else if ("FIXGROUP_APPLY".equals(noticeType)) {
				// The applicant's id and name are kept in the content so the notice can later be
				// acted on with fixGroupAgree or fixGroupRefuse.
				jsContent.put("content", applyPersonName + "申请加入群组");
				jsContent.put("applyPersonId", applyPersonId);
				jsContent.put("applyPersonName", applyPersonName);
				sendSysMessage(msgTime, jsContent);
			} else if ("FIXGROUP_AGREE".equals(noticeType)) {
				// The applicant gets a personal notice and the group is added to their collection.
				// Other members only see the join text in the group chat.
				if (applyPersonId.equals(SyncCenter.getInstance(mainContext)
						.getLoginName())) {
					jsContent.put("content", adminName + "通过您的群组申请");
					sendSysMessage(msgTime, jsContent);
					SyncCenter.getInstance(mainContext).saveCollectionItem(
							"g/" + groupId);
				} else {
					jsContent.put("content", applyPersonName + "通过"
							+ adminName + "的审批加入群组");
				}
				showSysMsgInChat(msgTime, groupId, jsContent);
			} else if ("FIXGROUP_REFUSE".equals(noticeType)) {
				// A refusal goes to the system conversation only.
				jsContent.put("content", "群组申请被拒绝");
				sendSysMessage(msgTime, jsContent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Files a system message into a group conversation with sender "kingnode". It always passes
	 * noticeType 1, the fixed-group type, if the conversation must be created.
	 */
	public static void showSysMsgInChat(long msgTime, String groupId,
			JSONObject js) {
		if (mainContext == null) {
			mainContext = AppContext.getInstance();
		}
		IMMessage msg = new IMMessage(UUID.randomUUID().toString(), msgTime,
				groupId, false, "kingnode", msgTime, js, 1);
		noticeList(mainContext, 1, 1, 1, msg);
		MessageHistoryManager.getInstance(mainContext).addMessage(msg);

		Intent intent = new Intent(IMPubConstant.ACTION_NEW_MESSAGE);
		intent.putExtra("immessage.key", msg);
		mainContext.sendBroadcast(intent);
	}

	/**
	 * 处理群组通知
	 * 
	 * @param jsonContent
	 */
	private static void handleGroupNotice(JSONObject jsonContent) {
		// Handles discussion-group notices. These usually land in the group conversation itself
		// with noticeType 2, except refusals, self-removals and dissolutions, which go to the
		// system conversation.
		if (mainContext == null) {
			mainContext = AppContext.getInstance();
		}
		try {
			String sendTime = jsonContent.optString("sendTime",null);
			long msgTime = getServerTime();
			if (sendTime != null) {
				// 只解析发送时间, 消息时间仍使用服务器时间
				FileNameGenerator.parseDate(sendTime).getTime();
			}
			JSONObject msgContent = new JSONObject(jsonContent.optString(
					"msgContent", ""));
			String noticeType = msgContent.optString("type", "");
			// Each field is read from its "g_" key first, with the plain key used when the first
			// is empty or missing.
			String groupId = msgContent.optString("g_id", "");
			if (("").equals(groupId)) {
				groupId = msgContent.optString("groupId", "");
			}
			String groupName = msgContent.optString("g_name", "");
			if (("").equals(groupName)) {
				groupName = msgContent.optString("groupName", "");
			}
			// 群公告暂时没有用到
			String remark = msgContent.optString("g_remark", "");
			if (("").equals(remark)) {
				remark = msgContent.optString("remark", "");
			}
			// A locally known group's name wins over the name in the push. An unknown group gets a
			// fresh type 2 Group that is cached only by the add and update branches.
			Group localGroup = GroupManager.getInstance(mainContext)
					.getGroup(groupId);
			if (localGroup != null) {
				groupName = localGroup.name;
			} else {
				localGroup = new Group(groupId, groupName, 2);
			}
			String inviterId = msgContent.optString("inviter_id", "");
			String inviterName = msgContent.optString("inviter_name", "unknown");
			// Either side of an invitation that is the current user is shown as "您". Missing names
			// fall back to "unknown".
			if (inviterId.equals(SyncCenter.getInstance(mainContext)
					.getLoginName())) {
				inviterName = "您";
			}
			String invitedId = msgContent.optString("invited_id", "");
			String invitedName = msgContent.optString("invited_name", "unknown");
			if (invitedId.equals(SyncCenter.getInstance(mainContext)
					.getLoginName())) {
				invitedName = "您";
			}
			if ("GROUP_ADD".equals(noticeType)) {
				JSONObject jsContent = new JSONObject();
				jsContent.put("type", "sys");
				// 加入群聊
				StringBuffer sb = new StringBuffer();
				sb.append(inviterName).append("邀请");
				JSONArray jArray = msgContent.optJSONArray("mems");
				boolean selfAdded = false;
				// Produces "inviter邀请A、B加入讨论组". A self entry becomes "您" and saves the group to
				// the collection.
				for (int i = 0; jArray != null && i < jArray.length(); i++) {
					JSONObject json = jArray.getJSONObject(i);
					String uId = json.optString("ln", "");
					String uName = json.optString("un", "");
					if (uId.equals(SyncCenter.getInstance(mainContext)
							.getLoginName())) {
						sb.append("您");
						selfAdded = true;
						SyncCenter.getInstance(mainContext).saveCollectionItem(
								"g/" + groupId);
					} else {
						sb.append(uName);
					}
					if (i != jArray.length() - 1) {
						sb.append("、");
					}
				}
				sb.append("加入讨论组");
				jsContent.put("content", sb.toString());
				// Only a self-add also reaches the system conversation. The group chat gets the
				// message in every case, and the group is cached afterwards with the push's name.
				if (selfAdded) {
					sendSysMessage(msgTime, jsContent);
				}

				IMMessage msg = new IMMessage(UUID.randomUUID().toString(),
						msgTime, groupId, false, "kingnode", msgTime, jsContent,
						1);
				noticeList(mainContext, 1, 1, 2, msg);
				MessageHistoryManager.getInstance(mainContext).addMessage(msg);

				Intent intent = new Intent(IMPubConstant.ACTION_NEW_MESSAGE);
				intent.putExtra("immessage.key", msg);
				mainContext.sendBroadcast(intent);
				// 保存群组信息到本地
				GroupManager.getInstance(mainContext).cacheGroup(
						new Group(groupId, groupName, 2));
			} else if ("GROUP_AGREE".equals(noticeType)) {
				// 通过加入群聊的邀请
				StringBuffer sb = new StringBuffer();
				sb.append(invitedName).append("通过");
				// Repeats the "您" substitution for the inviter, so the message reads, for example,
				// "A通过您的邀请加入讨论组".
				if (inviterId.equals(SyncCenter.getInstance(mainContext)
						.getLoginName())) {
					sb.append("您");
				} else {
					sb.append(inviterName);
				}

				sb.append("的邀请加入讨论组");
				JSONObject jsContent = new JSONObject();
				jsContent.put("type", "sys");
				jsContent.put("content", sb.toString());

				IMMessage msg = new IMMessage(UUID.randomUUID().toString(),
						msgTime, groupId, false, "kingnode", msgTime, jsContent,
						1);
				noticeList(mainContext, 1, 1, 2, msg);
				MessageHistoryManager.getInstance(mainContext).addMessage(msg);

				Intent intent = new Intent(IMPubConstant.ACTION_NEW_MESSAGE);
				intent.putExtra("immessage.key", msg);
				mainContext.sendBroadcast(intent);
			} else if ("GROUP_REFUSE".equals(noticeType)) {
				// A refusal is reported in the system conversation and carries the refusing user's
				// id and name plus the group.
				JSONObject js = new JSONObject();
				try {
					js.put("type", "IM_txt");
					js.put("noticeType", noticeType);
					js.put("content", invitedName + "拒绝加入讨论组" + groupName);
					js.put("id", invitedId);
					js.put("name", invitedName);
					js.put("groupId", groupId);
					js.put("groupName", groupName);
				} catch (JSONException e) {
					LogUtil.exception(e);
				}
				IMMessage msg = new IMMessage(UUID.randomUUID().toString(),
						msgTime, "kingnode", false, "kingnode", msgTime, js, 1);
				noticeList(mainContext, 1, 1, -1,
						msg);
				MessageHistoryManager.getInstance(mainContext).addMessage(msg);

				Intent intent = new Intent(IMPubConstant.ACTION_NEW_MESSAGE);
				intent.putExtra("immessage.key", msg);
				mainContext.sendBroadcast(intent);
			} else if ("GROUP_REMOVE".equals(noticeType)) {
				// Removals read the remover from "name" and the removed members from "reArray",
				// not "mems". An empty or missing array produces no message at all.
				String name = msgContent.optString("name", "unknown");
				StringBuffer sb = new StringBuffer();
				sb.append(name).append("将");
				JSONArray jArray = msgContent.optJSONArray("reArray");
				if (jArray != null && jArray.length() != 0) {
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json = jArray.optJSONObject(i);
						// Null entries are skipped. A trailing null still leaves the separator
						// added after the member before it.
						if (json != null) {
							String uId = json.optString("ln", "");
							String uName = json.optString("un", "unknown");
							// When the current user is among the removed members, one personal
							// notice goes to the system conversation. The group and its collection
							// entry are deleted and the method returns, so the group chat gets
							// nothing.
							if (SyncCenter.getInstance(mainContext)
									.getLoginName().equals(uId)) {
								sb = new StringBuffer();
								sb.append(name).append("将您移出讨论组")
								.append(groupName);
								JSONObject js = new JSONObject();
								js.put("type", "IM_txt");
								js.put("content", sb.toString());
								js.put("noticeType", noticeType);
								js.put("id", invitedId);
								js.put("name", name);
								js.put("groupId", groupId);
								js.put("groupName", groupName);
								IMMessage msg = new IMMessage(
										UUID.randomUUID().toString(), msgTime,
										"kingnode", false, "kingnode", msgTime,
										js, 1);
								noticeList(mainContext, 1, 1,
										-1, msg);
								MessageHistoryManager.getInstance(mainContext)
								.addMessage(msg);

								Intent intent = new Intent(
										IMPubConstant.ACTION_NEW_MESSAGE);
								intent.putExtra("immessage.key",
										msg);
								mainContext.sendBroadcast(intent);
								// 如果自己被移除, 删除本地群信息
								GroupManager.getInstance(mainContext)
								.deleteGroup(groupId);
								// 从收藏中删除该群
								SyncCenter.getInstance(mainContext)
								.removeCollectionItem("g/" + groupId);

								return;
							}
							sb.append(uName);
							if (i < jArray.length() - 1) {
								sb.append("、");
							}
						}
					}
					sb.append("移出讨论组");
					JSONObject js = new JSONObject();
					js.put("type", "sys");
					js.put("content", sb.toString());

					IMMessage msg = new IMMessage(
							UUID.randomUUID().toString(), msgTime, groupId,
							false, "kingnode", msgTime, js, 1);
					noticeList(mainContext, 1, 1, 2,
							msg);
					MessageHistoryManager.getInstance(mainContext).addMessage(
							msg);

					Intent intent = new Intent(
							IMPubConstant.ACTION_NEW_MESSAGE);
					intent.putExtra("immessage.key", msg);
					mainContext.sendBroadcast(intent);
				}
			} else if ("GROUP_DEL".equals(noticeType)) {
				// Dissolution posts one system-conversation notice, then removes the group locally
				// and from the collection.
				JSONObject js = new JSONObject();
				js.put("type", "sys");
				js.put("noticeType", noticeType);
				js.put("groupId", groupId);
				js.put("groupName", groupName);
				js.put("content", "群组已解散");
				sendSysMessage(msgTime, js);
				// 讨论组解散, 删除本地讨论组
				GroupManager.getInstance(mainContext).deleteGroup(groupId);
				// 从收藏中删除该群
				SyncCenter.getInstance(mainContext).removeCollectionItem(
						"g/" + groupId);
			} else if ("GROUP_OWN".equals(noticeType)) {
				// 成员退出群聊
				String name = msgContent.optString("name", "unknown");
				// A member leaving is announced in the group chat using the "name" field, or
				// "unknown" if it is missing.
				JSONObject js = new JSONObject();
				js.put("type", "sys");
				js.put("content", name + "已退出讨论组");

				IMMessage msg = new IMMessage(UUID.randomUUID().toString(),
						msgTime, groupId, false, "kingnode", msgTime, js, 1);
				noticeList(mainContext, 1, 1, 2, msg);
				MessageHistoryManager.getInstance(mainContext).addMessage(msg);

				Intent intent = new Intent(IMPubConstant.ACTION_NEW_MESSAGE);
				intent.putExtra("immessage.key", msg);
				mainContext.sendBroadcast(intent);
			} else if ("GROUP_UPDATE".equals(noticeType)) {
				// 更新群信息
				String g_name = msgContent.optString("g_name", "");
				localGroup.name = g_name;
				GroupManager.getInstance(mainContext).cacheGroup(localGroup);
				// 有用户修改群名称,消息提示群中其他用户
				JSONObject js = new JSONObject();
				js.put("type", "sys");
				js.put("content", inviterName + "已将讨论组名字修改为" + g_name);

				IMMessage msg = new IMMessage(UUID.randomUUID().toString(),
						msgTime, groupId, false, "kingnode", msgTime, js, 1);
				noticeList(mainContext, 1, 1, 2, msg);
				MessageHistoryManager.getInstance(mainContext).addMessage(msg);

				Intent intent = new Intent(IMPubConstant.ACTION_NEW_MESSAGE);
				intent.putExtra("immessage.key", msg);
				mainContext.sendBroadcast(intent);
			} else if ("GROUP_UPDATE_NAME".equals(noticeType)) {
				// 更新群名称
				String g_name = msgContent.optString("g_name", "");
				localGroup.name = g_name;
				GroupManager.getInstance(mainContext).cacheGroup(localGroup);

				// 有用户修改群名称,消息提示群中其他用户
				JSONObject js = new JSONObject();
				js.put("type", "sys");
				js.put("content", inviterName + "已将讨论组名字修改为" + g_name);

				IMMessage msg = new IMMessage(UUID.randomUUID().toString(),
						msgTime, groupId, false, "kingnode", msgTime, js, 1);
				noticeList(mainContext, 1, 1, 2, msg);
				MessageHistoryManager.getInstance(mainContext).addMessage(msg);

				Intent intent = new Intent(IMPubConstant.ACTION_NEW_MESSAGE);
				intent.putExtra("immessage.key", msg);
				mainContext.sendBroadcast(intent);
			} else if ("GROUP_UPDATE_REMARK".equals(noticeType)) {
				// 更新群公告
				String g_remark = msgContent.optString("remark", "");
				localGroup.remark = g_remark;
				GroupManager.getInstance(mainContext).cacheGroup(localGroup);

				// 有用户修改群公告,消息提示群中其他用户
				JSONObject js = new JSONObject();
				js.put("type", "sys");
				js.put("content", inviterName + "已将讨论组公告修改为" + g_remark);

				IMMessage msg = new IMMessage(UUID.randomUUID().toString(),
						msgTime, groupId, false, "kingnode", msgTime, js, 1);
				noticeList(mainContext, 1, 1, 2, msg);
				MessageHistoryManager.getInstance(mainContext).addMessage(msg);

				Intent intent = new Intent(IMPubConstant.ACTION_NEW_MESSAGE);
				intent.putExtra("immessage.key", msg);
				mainContext.sendBroadcast(intent);
			}
		} catch (JSONException e) {
			LogUtil.exception(e);
		}

	}

	/**
	 * Posts a message to the system conversation "kingnode" with noticeType -1, then stores it and
	 * broadcasts it like any other incoming message.
	 */
	private static void sendSysMessage(long reciveTime, JSONObject js) {
		if (mainContext == null) {
			mainContext = AppContext.getInstance();
		}
		IMMessage msg = new IMMessage(UUID.randomUUID().toString(), reciveTime,
				"kingnode", false, "kingnode", reciveTime, js, 1);
		noticeList(mainContext, 1, 1, -1, msg);
		MessageHistoryManager.getInstance(mainContext).addMessage(msg);
		Intent intent = new Intent(IMPubConstant.ACTION_NEW_MESSAGE);
		intent.putExtra("immessage.key", msg);
		mainContext.sendBroadcast(intent);
	}

	/**
	 * 处理撤回
	 * 
	 * @param context
	 * @param msgBody
	 */
	public static void handleGroupWithdraw(Context context, JSONObject msgBody) {
		// Assumes msgContent is present; the group id has no explicit default.
		JSONObject jsContent = msgBody.optJSONObject("msgContent");
		String srcID = jsContent.optString("msgId", "");
		String groupId = jsContent.optString("groupId");

		// While a chat screen is in the foreground, the activity handles the withdrawal from the
		// broadcast. Otherwise the stored message and the group's notice preview are rewritten
		// here.
		if (ChatActivity.isForeground) {
			Intent intent = new Intent(
					IMPubConstant.ACTION_GROUP_WITHDRAW_MESSAGE);
			intent.putExtra("immessage.id", srcID);
			intent.putExtra("sender", "OTHER");
			intent.putExtra("groupId", groupId);
			context.sendBroadcast(intent);
		} else {
			// The stored original message is rewritten as a "sys" revoke line. The conversation
			// preview gets the same text typed as "IM_txt", keyed by the group id.
			String senderId = jsContent
					.optString("senderId", "");
			User u = UserManager.getInstance(context).getUserById(senderId);
			JSONObject content = buildRevokeNotice(u.getName(),
					"sys");
			MessageHistoryManager.getInstance(context).updateContent(srcID,
					content);

			// 更新最近联系人中的内容
			String content1 = buildRevokeNotice(u.getName(),
					"IM_txt").toString();
			NoticeManager.getInstance(context).updateNoticeContent(groupId,
					content1);
			// 更新界面
			Intent intent = new Intent(
					IMPubConstant.ACTION_BACKGROUND_WITHDRAW_MESSAGE_KIM);
			intent.putExtra("senderId", senderId);
			intent.putExtra("groupId", groupId);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 处理撤回
	 * 
	 * @param context
	 * @param msgBody
	 */
	public static void handleSingleWithdraw(Context context, JSONObject msgBody) {
		// In the single-chat case the conversation is keyed by the sender. The background path
		// therefore updates the notice under senderId rather than a group id.
		JSONObject jsContent = msgBody.optJSONObject("msgContent");
		String srcID = jsContent.optString("msgId", "");

		if (ChatActivity.isForeground) {
			Intent intent = new Intent(
					IMPubConstant.ACTION_SINGLE_WITHDRAW_MESSAGE);
			intent.putExtra("immessage.id", srcID);
			intent.putExtra("sender", "OTHER");
			context.sendBroadcast(intent);
		} else {
			String senderId = jsContent
					.optString("senderId", "");
			User u = UserManager.getInstance(context).getUserById(senderId);
			JSONObject content = buildRevokeNotice(u.getName(),
					"sys");
			MessageHistoryManager.getInstance(context).updateContent(srcID,
					content);

			// 更新最近联系人中的内容
			String content1 = buildRevokeNotice(u.getName(),
					"IM_txt").toString();
			NoticeManager.getInstance(context).updateNoticeContent(senderId,
					content1);
			// 更新界面
			Intent intent = new Intent(
					IMPubConstant.ACTION_BACKGROUND_WITHDRAW_MESSAGE_KIM);
			intent.putExtra("senderId", senderId);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Produces {type: sendMode, content: name + "撤回了一条消息"}. Callers pass "sys" for the stored
	 * message and "IM_txt" for the preview.
	 */
	private static JSONObject buildRevokeNotice(String username, String sendMode) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("type", sendMode);
			jobj.put("content", username + "撤回了一条消息");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jobj;
	}

	/**
	 * 处理接收到的消息
	 * 
	 * @param context
	 * @param newMsg
	 */
	public static void handleMsg(Context context, JSONObject newMsg) {
		if (newMsg != null) {
			JSONObject jsContent = newMsg.optJSONObject("msgContent");
			if (jsContent != null) {
				String type = jsContent.optString("type", "");
				if ("IM_txt".equals(type)) {
					String msgst = jsContent.optString("content", "");
					msgst = unicode2String(msgst);
					try {
						jsContent.put("content", msgst);
						newMsg.put("msgContent", jsContent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// parse returns null for a repeated message already stored, or a body with no
				// msgContent. In both cases nothing is notified or stored.
				IMMessage msg = parse(context, newMsg);
				if (msg != null) {
					// The conversation kind is derived from "mk": "fixGroup" gives 1, "group"
					// gives 2, and anything else gives 0. noticeList uses this value if it has to
					// create the conversation.
					String mk = jsContent.optString("mk", "chat");
					int type1 = 0;
					if (!"chat".equals(mk)) {
						if ("fixGroup".equals(mk)) {
							type1 = 1;
						} else if ("group".equals(mk)) {
							type1 = 2;
						}
					}

					// The system notification is raised before the type dispatch, so it also fires
					// for friend and group notices whenever do-not-disturb is off.
					if (!getDNDFalg(context)) {
						Util.notifyChatMsg(context, msg);
					}

					// Only "IM_" messages are stored as they are. The other prefixes pass the raw
					// body to handlers that build their own system messages, and types with no
					// matching prefix stop here.
					if (type.startsWith("IM_")) {
						noticeList(context, 1, 1, type1, msg);
						MessageHistoryManager.getInstance(context).addMessage(
								msg);
						Intent intent = new Intent(
								IMPubConstant.ACTION_NEW_MESSAGE);
						intent.putExtra("immessage.key", msg);
						context.sendBroadcast(intent);
					} else if (type.startsWith("FRIEND_")) {
						friendNotice(newMsg);
					} else if (type.startsWith("GROUP_")) {
						handleGroupNotice(newMsg);
					} else if (type.startsWith("FIXGROUP_")) {
						handleFixGroupNotice(newMsg);
					} 
				}
			}
		}
	}

	/**
	 * 解析接收到的消息
	 * 
	 * @param context
	 * @param msgBody
	 */
	public static IMMessage parse(Context context, JSONObject msgBody) {
		IMMessage ret = null;
		if (msgBody == null)
			return null;
		// A message flagged isRepeat is dropped only if its server id is already in history;
		// unflagged messages are never checked.
		String msgId = msgBody.optString("msgID", "");
		boolean isRepeat = msgBody.optBoolean("isRepeat", false);
		if (isRepeat && MessageHistoryManager.getInstance(context).hasServerId(msgId))
			return null;

		String sendTime = msgBody.optString("sendTime", null);
		// The push's sendTime, when present, replaces the server-time estimate, so message order
		// follows the sender's timestamp.
		long msgTime = getServerTime();
		if (sendTime != null) {
			Date date = FileNameGenerator.parseDate(sendTime);
			msgTime = date.getTime();
		}

		String senderId = msgBody.optString("sender", "");
		JSONObject jsContent = msgBody.optJSONObject("msgContent");
		if (jsContent != null) {

			User u = UserManager.getInstance(context).getUserById(senderId);
			// A sender still stored under the placeholder name "unknown" takes the "senderName"
			// carried in the message and is saved.
			if ("unknown".equals(u.getName())) {
				u.setName(jsContent.optString("senderName", ""));
				UserManager.getInstance(context).saveUser(u);
			}

			String targetId;
			// 讨论组群
			if ("group".equalsIgnoreCase(jsContent.optString("mk", "chat"))) {
				String groupId = jsContent.optString("rids", "");
				Group localGroup = GroupManager.getInstance(context).getGroup(
						groupId);
				if (localGroup == null) {
					localGroup = new Group(groupId, jsContent.optString(
							"groupName", "unknown"), 2);
				}
				GroupManager.getInstance(context).cacheGroup(localGroup);
				targetId = groupId;
			} else if ("fixGroup".equalsIgnoreCase(jsContent.optString("mk",
					"chat"))) {// 固定群
				String groupId = jsContent.optString("rids", "");
				Group localGroup = GroupManager.getInstance(context).getGroup(
						groupId);
				if (localGroup == null) {
					localGroup = new Group(groupId, jsContent.optString(
							"groupName", "unknown"), 1);
				}
				GroupManager.getInstance(context).cacheGroup(localGroup);
				targetId = groupId;
			} else {
				targetId = senderId;
			}

			String type = jsContent.optString("type",
					"IM_txt");
			// Only plain text and share messages get msgType 1; every other type, including
			// attachments, gets 0.
			int msgType = 0;
			if (("IM_txt".equals(type)) || ("IM_share".equals(type)))
				msgType = 1;

			ret = new IMMessage(msgId, msgTime, targetId, false, senderId,
					msgTime, jsContent, msgType);
		}
		return ret;
	}

	/**
	 * 通用的请求
	 * 
	 * @param context
	 * @param path
	 * @param js
	 * @param callback
	 */
	public static void requst(Context context, String path, JSONObject js,
			ResultCallback callback) {
		// Calls without an explicit request type use type 3 when passed to SyncCenter.
		requst(context, path, js, 3, callback);
	}

	public static void requst(Context context, String path, JSONObject js,
			int requstType, ResultCallback callback) {
		// Every request, whatever its specific callback, is wrapped once more in
		// ForwardingResultCallback before reaching SyncCenter.
		SyncCenter.getInstance(context).requestAsync(path, js, requstType,
				new ForwardingResultCallback(callback));
	}

	/**
	 * Adds members to a fixed group through managerPerson with addFlag 3. fixGroupAgree uses the
	 * same shape with addFlag 2 for a single approved applicant.
	 */
	public static void addFixGroupMember(Context context, Group group,
			List<User> users, ResultCallback callback) {
		JSONObject js = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray();
			// A null user list is allowed and sends an empty "mems" array.
			for (int i = 0; users != null && i < users.size(); i++) {
				User user = users.get(i);
				JSONObject j = new JSONObject();
				j.put("ln", user.id);
				j.put("un", user.getName());
				jsonArray.put(j);
			}
			js.put("id", group.id);
			js.put("name", group.name);
			js.put("cuId", SyncCenter.getInstance(mainContext).getLoginName());
			js.put("cu", userName);
			js.put("tip", "add");
			js.put("type_status", 1);
			js.put("addFlag", 3);
			js.put("mems", jsonArray);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		requst(context, "/api/v1/chat_group/managerPerson", js, callback);
	}

	/**
	 * 固定群同意审核
	 */
	public static void fixGroupAgree(Context context, Group group, User user,
			ResultCallback callback) {
		JSONObject js = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject j = new JSONObject();
			j.put("ln", user.id);
			j.put("un", user.getName());
			jsonArray.put(j);

			js.put("id", group.id);
			js.put("name", group.name);
			js.put("cuId", SyncCenter.getInstance(mainContext).getLoginName());
			js.put("cu", userName);
			js.put("tip", "add");
			js.put("type_status", 1);
			js.put("addFlag", 2);
			js.put("mems", jsonArray);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		requst(context, "/api/v1/chat_group/managerPerson", js, callback);
	}

	/**
	 * Holds the outgoing request body for each message, keyed by localId, from sendChatMsg onward.
	 * isSending tests for the key.
	 */
	static Map<String, JSONObject> sendingMessages = new HashMap<String, JSONObject>();

	/**
	 * 发送聊天消息
	 * 
	 * @param context
	 * @param user
	 *            接收方, 联系人或群组
	 * @param msg
	 * @param callback
	 */
	public static void sendChatMsg(final Context context,final  User user,final IMMessage msg,
			ResultCallback callback) {
		JSONObject js = new JSONObject();
		try {
			String receiverId = user.id;
			// user.type picks the addressing. Type 0 sends a "receivers" array with one id, while
			// types 1 and 2 send "group_id" and add the group name to the content. Each records
			// its "mk" tag so the receiving side's parse can file the message.
			if (user.type == 0) {
				JSONArray jArray = new JSONArray();
				jArray.put(receiverId);
				js.put("receivers", jArray);
				// These puts modify msg.content itself. The caller's message keeps mk, rids,
				// groupName and senderName after the call.
				msg.content.put("mk", "chat");
			} else if (1 == user.type) {
				js.put("group_id", receiverId);
				msg.content.put("mk", "fixGroup");
				msg.content.put("groupName", user.getName());
			} else {
				js.put("group_id", receiverId);
				msg.content.put("mk", "group");
				msg.content.put("groupName", user.getName());
			}
			msg.content.put("rids", receiverId);

			msg.content.put("senderName", userName);
			JSONObject jsContent = new JSONObject(msg.content.toString());
			js.put("msgContent", jsContent);
			js.put("sender", SyncCenter.getInstance(context).getLoginName());

			String type = msg.content.getString("type");
			if ("IM_txt".equals(type)) {
				String msgst = msg.content.getString("content");
				msgst = string2Unicode(msgst);
				jsContent.put("content", msgst);
				js.put("msgContent", jsContent);
			}
		} catch (JSONException e) {
			LogUtil.exception(e);
		}

		// The body is recorded before the request starts, so isSending is already true by the time
		// the callback can run. MessageSendCallback receives the start time for its own use.
		sendingMessages.put(msg.localId, js);
		long begtime = System.currentTimeMillis();
		requst(context, "/mchl/sendMsg", js, new MessageSendCallback(msg, begtime, callback));
	}

	/**
	 * 将字符串里面的每个字符 都转换成 Unicode 字符串
	 * 
	 * @param src
	 *            要转换为Unicode 的字符串
	 * @return 字符串的每个字符都转换成Unicode字符
	 */
	public static String string2Unicode(String src) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < src.length(); i++) {
			out.append("\\u" + Integer.toHexString((int) src.charAt(i)));
		}
		return out.toString();
	}

	/**
	 * Unicode字符串转换成 汉字字符串, 接收消息时调用
	 * 
	 * @param src
	 *            Unicode 字符串
	 * @return 转换后的 汉字字符串
	 */
	public static String unicode2String(String src) {
		StringBuffer sb = new StringBuffer();
		String unicodeString[] = src.split("\\\\u");
		for (int k = 1; k < unicodeString.length; k++) {
			sb.append((char) Integer.parseInt(unicodeString[k], 16));
		}
		return sb.toString();
	}

	public static void updateReadFlag(final Context context,
			List<String> msgIds, String senderId, ResultCallback callback) {
		JSONObject js = new JSONObject();
		JSONArray array = new JSONArray();
		// Marks messages as read on the server. An empty senderId leaves out "groupId"; any other
		// value is sent as the group id, and PassthroughCallback relays the reply.
		for (String msgId : msgIds) {
			array.put(msgId);
		}
		try {
			js.put("msgIds", array);
			if (!"".equals(senderId)) {
				js.put("groupId", senderId);
			}
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		requst(context, "/mchl/msgReadStatus", js, new PassthroughCallback(
				callback));
	}

	/**
	 * Estimated server time in milliseconds: the local clock plus timeOffset.
	 */
	public static long getServerTime() {
		Date date = new Date();
		long local = date.getTime();
		return local + timeOffset;
	}

	public static void setEmpImageAdressPath(String newPath) {
		empImgAddrPath = newPath;
	}

	/**
	 * Do-not-disturb is a boolean in the default shared preferences under "IMDoNotDisturb". It is
	 * written with commit, so the value is on disk when this returns.
	 */
	public static void setDNDFlag(Context context, boolean isDNDOn) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
		.putBoolean("IMDoNotDisturb", isDNDOn).commit();
	}

	/**
	 * Defaults to false, meaning notifications show until the flag is set. handleMsg checks it
	 * before each notification.
	 */
	public static boolean getDNDFalg(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
		.getBoolean("IMDoNotDisturb", false);
	}

	public static void updataSingleUnReadCount(final Context context,
			JSONObject object) {
		try {
			// Applies a batch of read receipts. Each entry's unread count is written to history,
			// and an open chat screen is told through ACTION_SINGLE_UPDATAUNREADCOUNT.
			JSONObject msgContent = object.optJSONObject("msgContent");
			JSONArray msgReadNotice = msgContent
					.getJSONArray("msgReadNotice");
			String receiverId=msgContent.optString("receiverId", "");
			for (int i = 0; i < msgReadNotice.length(); i++) {
				JSONObject jsonObject = (JSONObject) msgReadNotice.get(i);
				String virtualMsgId = jsonObject.optString("virtualMsgId", "");
				String unReadNumber = jsonObject.optString("unReadNumber", "");
				String totleNumber = jsonObject.optString("totalNumber", "");
				// unReadNumber must be a decimal integer string; a missing value gives "" and
				// parseInt throws NumberFormatException. That exception is not caught by the
				// JSONException handler and ends the loop.
				MessageHistoryManager.getInstance(context).updateUnReadCount(
						Integer.parseInt(unReadNumber), virtualMsgId);
				if (ChatActivity.isForeground) {
					Intent intent = new Intent(
							IMPubConstant.ACTION_SINGLE_UPDATAUNREADCOUNT);
					intent.putExtra("virtualMsgId", virtualMsgId);
					intent.putExtra("unReadNumber", unReadNumber);
					context.sendBroadcast(intent);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same processing as the single-chat version, including the same broadcast action. It also
	 * logs each unread count.
	 */
	public static void updataGroupUnReadCount(final Context context,
			JSONObject object) {
		try {
			JSONObject msgContent = object.optJSONObject("msgContent");
			JSONArray msgReadNotice = msgContent
					.getJSONArray("msgReadNotice");
			for (int i = 0; i < msgReadNotice.length(); i++) {
				JSONObject jsonObject = (JSONObject) msgReadNotice.get(i);
				String virtualMsgId = jsonObject.optString("virtualMsgId", "");
				String unReadNumber = jsonObject.optString("unReadNumber", "");
				String totleNumber = jsonObject.optString("totalNumber", "");
				MessageHistoryManager.getInstance(context).updateUnReadCount(
						Integer.parseInt(unReadNumber), virtualMsgId);
				Log.e("count", unReadNumber);
				if (ChatActivity.isForeground) {
					Intent intent = new Intent(
							IMPubConstant.ACTION_SINGLE_UPDATAUNREADCOUNT);
					intent.putExtra("virtualMsgId", virtualMsgId);
					intent.putExtra("unReadNumber", unReadNumber);
					context.sendBroadcast(intent);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
