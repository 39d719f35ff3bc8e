package com.selvono.msgsync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SyncCenter {

	Context context;

	private String httpHost;

	String httpUser;

	String httpToken;

	String userSystem;

	String userId;

	String xmppHost;

	String xmppUser;

	String xmppPwd;

	int xmppPort;

	String xmppResource;

	String xmppServer;

	String appKey;

	// SharedPreference操作对象
	SharedPreferences prefs;

	private Handler mainHandler;

	private static SyncCenter instance;

	LogoutListener logoutListener;

	List<AsyncTask> pendingTasks = new ArrayList<AsyncTask>();

	public static SyncCenter getInstance(Context context) {
		if (instance == null) {
			instance = new SyncCenter();
			instance.context = context;
			instance.prefs = instance.context.getSharedPreferences("msgSyncCenter",
					Context.MODE_PRIVATE);
			instance.httpHost = instance.prefs.getString("httpHost", "");
			instance.httpUser = instance.prefs.getString("httpUser", "");
			instance.httpToken = instance.prefs.getString("httpToken", "");
			instance.userSystem = instance.prefs.getString("userSystem", "");
			instance.userId = instance.prefs.getString("userId", "");

			instance.xmppHost = instance.prefs.getString("xmppHost", "");
			instance.xmppPort = instance.prefs.getInt("xmppPort", 5222);
			instance.xmppUser = instance.prefs.getString("xmppUser", "");
			instance.xmppPwd = instance.prefs.getString("xmppPwd", "111111");

			instance.mainHandler = new Handler();
		}
		return instance;
	}

	public final String getLoginName() {
		return httpUser;
	}

	private void requestDefault(String suffix, JSONObject json,
			ResultCallback callback) {
		requestAsync(suffix, json, 3, callback);
	}

	/**
	 * 阻塞方法，获取消息
	 */
	synchronized boolean fetchMessages(MessagesListener listener) {
		try {
			JSONObject body = new JSONObject();
			body.put("count", 10);
			JSONObject response = request("/mchl/getMsgs", body, 3);
			if (response == null) {
				return false;
			}
			JSONArray array = response.optJSONArray("data");
			if (array == null || array.length() == 0) {
				return false;
			}
			JSONArray collectArray = new JSONArray();
			PushMessageStore store = new PushMessageStore(context);
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject msg = array.getJSONObject(i);
					String mid = msg.optString("msgID", "");
					if (store.hasMessage(mid, httpUser)) {
						continue;
					}
					String sender = msg.optString("sender", "");
					String time = msg.optString("sendTime", "");
					String version = msg.optString("msgVersion", "");
					JSONObject c = msg.optJSONObject("msgContent");
					if (c == null) {
						continue;
					}
					String type = c.optString("type", "");
					store.saveMessage(mid, httpUser, sender, time, version,
							type, c.toString());
					collectArray.put(msg);
					Log.d("getMsgSuccess", msg.toString() + "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			mainHandler.post(new MessagesDeliverRunnable(this, listener,
					collectArray));

			String maxVersion = response.optString("clientMaxVer", "");
			if (!"".equals(maxVersion)) {
				body = new JSONObject();
				body.put("clientMaxVer", maxVersion);
				JSONObject maxGot = request("/mchl/msgReport", body, 3);
				JSONObject data = maxGot.optJSONObject("data");
				String hasMore = data.optString("hasMore", "yes");
				return !"no".equals(hasMore);
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public final JSONObject request(String url, JSONObject json, int retryMax) {
		if ("".equals(this.httpToken) && !"/mchl/login".equals(url)) {
			return Http.errorResponse("no token");
		}
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("X-xSimple-AuthToken", httpToken);
		headerMap.put("X-xSimple-LoginName", httpUser);
		headerMap.put("X-xSimple-SysCode", userSystem);
		headerMap.put("X-xSimple-SysUserID", userId);
		headerMap.put("X-xSimple-appKey", appKey);
		headerMap.put(
				"X-xSimple-EM",
				EncryptCenter.getInstance().getCurrentServerVersion());
		url = httpHost + url;
		com.selvono.msgsync.util.UserCollection.network(context, Http.HTTP_TYPE.post + ">>>url:"+url+",header:"+headerMap+",body:"+json);
		String enjson = EncryptCenter.getInstance().encryptJson(url,
				json.toString());
		JSONObject response = Http.request(url, Http.HTTP_TYPE.post, headerMap,
				enjson, retryMax);
		new Handler(Looper.getMainLooper()).post(new LogoutRunnable(this,
				response));
		return response;
	}

	/**
	 * 发送广播
	 */
	public final void broadcastPush(JSONObject msg) {
		String broadcast = prefs.getString("msgCallback", "");
		if (!"".equals(broadcast)) {
			Intent intent = new Intent(broadcast);
			intent.putExtra("package", context.getPackageName());
			intent.putExtra("data", msg.toString());
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 用户登录
	 */
	public final void login(JSONObject json, ResultCallback callback) {
		requestDefault("/mchl/login", json, new LoginCallback(this, callback));
	}

	/**
	 * 获取群组列表
	 */
	public final void getGroupList(JSONObject json, ResultCallback callback) {
		requestDefault("/api/v1/chat_group/group_list", json, new GroupListCallback(this, callback));
	}

	/**
	 * 用户退出
	 */
	public final void logout(JSONObject bizData, final ResultCallback callback) {
		for (AsyncTask task : pendingTasks) {
			task.cancel(true);
		}
		pendingTasks.clear();

		MqttServiceController mqttServiceController = new MqttServiceController(
				context);
		mqttServiceController.logout();

		try {
			JSONObject json = new JSONObject();
			if (bizData != null) {
				json.put("bizInput", bizData);
			}
			requestDefault("/mchl/logout", json, new LogoutCallback(this, callback));
		} catch (Exception e) {
			callback.onError(Http.buildErrorJson(-2, "exception"));
		}
	}

	/**
	 * 设置接收消息的广播的action
	 */
	public final void setMsgCallback(String broadcast) {
		prefs.edit().putString("msgCallback", broadcast).commit();
	}

	public final void saveConfig(String httpHost, String xmppHost,
			int xmppPort, String xmppUser, String xmppPwd,
			String xmppResource, String xmppServer, String appKey) {
		if (!(httpHost.startsWith("http://") || httpHost.startsWith("https://"))) {
			httpHost = "http://" + httpHost;
		}
		this.httpHost = httpHost;
		this.xmppHost = xmppHost;
		this.xmppPort = xmppPort;
		this.xmppUser = xmppUser;
		this.xmppPwd = xmppPwd;
		this.xmppResource = xmppResource;
		this.xmppServer = xmppServer;
		this.appKey = appKey;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("httpHost", httpHost);
		editor.putString("httpUser", httpUser);
		editor.putString("xmppHost", xmppHost);
		editor.putInt("xmppPort", xmppPort);
		editor.putString("xmppUser", xmppUser);
		editor.putString("xmppPwd", xmppPwd);
		editor.commit();
	}

	public final void setLogoutListener(LogoutListener listener) {
		logoutListener = listener;
	}

	/**
	 * 监听消息
	 */
	public final void startSync(final MessagesListener listener) {
		new Thread(new SyncLoopRunnable(this, listener)).start();
	}

	/**
	 * 异步接口
	 * 
	 * @param str
	 *            请求地址后缀
	 * @param obj
	 *            请求参数
	 * @param maxRetry
	 *            请求失败后重试次数
	 * @param callback
	 *            请求成功或需求失败的回调函数
	 */
	@SuppressLint("NewApi")
	public final void requestAsync(String str, JSONObject obj, int maxRetry,
			ResultCallback callback) {
		AsyncTask<Void, Integer, JSONObject> task = new RequestTask(this, str,
				obj, maxRetry, callback).executeOnExecutor(
				Executors.newCachedThreadPool(), new Void[0]);
		pendingTasks.add(task);
	}

	public final void saveCollectionItem(String item) {
		MqttServiceController mqtt = new MqttServiceController(context);
		mqtt.addTopic(item);
	}

	public final void removeCollectionItem(String item) {
		MqttServiceController mqtt = new MqttServiceController(context);
		mqtt.deleteTopic(item);
	}

}
