/*
 * Owns the one MQTT client for the logged-in user. The constructor snapshots the app key, user id
 * and server address from the msgSyncCenter preferences and the login name from SyncCenter.
 * connect builds or reuses the client, and once the asynchronous connect succeeds, ConnectCallback
 * and SubscribeCallback make the subscriptions. Incoming messages are wrapped in JSON and handed
 * to SyncCenter.broadcastPush. addTopic and deleteTopic act only on a connected client, and
 * disconnect tears the client down so the next connect builds a fresh one.
 */
package com.selvono.msgsync.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

import com.selvono.msgsync.SyncCenter;

public final class MqttManager implements MqttCallbackExtended {
	static String TAG = "MQTT";

	private Context context;

	SharedPreferences preferences;

	SyncCenter pushGateway;

	MqttAndroidClient client;

	private String serverUrl;

	String topicPrefix = "/push/";

	String uid;

	private String userId;

	String appKey;

	private TelephonyManager telephonyManager;

	String deviceId;

	public MqttManager(Context context) {
		this.context = context;
		pushGateway = SyncCenter.getInstance(context);
		preferences = context.getSharedPreferences("msgSyncCenter", 0);
		appKey = preferences.getString("APP_APPKEY", "");
		userId = preferences.getString("MQTT_USERID", "");
		// uid is read once here, and connect compares it with the client id to detect a user
		// switch.
		uid = pushGateway.getLoginName();
		serverUrl = preferences.getString("MQTT_ADDRESS", "");
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();
	}

	/**
	 * 是否联网
	 */
	private boolean hasNetwork() {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络服务
			if (connectivity != null) { // 为空则认为无网络
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				// All checks must pass; a null manager, no active network or any exception gives
				// false.
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) { // 当前网络是连接的
						if (info.isAvailable()) { // 当前所连接的网络可用
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		return false;
	}

	public final void connect() {
		if (!hasNetwork()) {
			Log.d(TAG, "hasNetwork false");
			return;
		}

		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);

		// The partial wake lock keeps the CPU awake only while the connect request is issued, and
		// it is released when this method returns, before the asynchronous connect completes.
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"MQTT");
		wakeLock.acquire();

		Log.e(TAG, "step 1, before checkConnection");
		// A missing USER_LOGOUT defaults to true, so nothing connects until login has cleared it,
		// and the user id test never connects.
		if (!preferences.getBoolean("USER_LOGOUT", true) && !"test".equals(userId)) {
			// Client ids are uid + '_' + UUID, and a UUID has no underscore, so cutting at the
			// last '_' recovers the uid even when it contains one: u_1_<uuid> gives u_1.
			if (client != null && !uid.equals(client.getClientId().substring(0, client.getClientId().lastIndexOf('_')))) { // 切换用户。
				disconnect();
			}
			if (client == null) {
				client = new MqttAndroidClient(context, serverUrl, uid + "_"
						+ UUID.randomUUID());
				client.setCallback(this);
				Log.v(TAG, "initMqtt server=" + serverUrl + " userid=" + userId);
			}
			if (client.isConnected()) {
				Log.d(TAG, "已连接,直接返回");
			} else {
				MqttConnectOptions options = new MqttConnectOptions();
				options.setAutomaticReconnect(true);
				// With a persistent session the broker keeps subscriptions across drops, and
				// automatic reconnect restores the link, so nothing here resubscribes after a
				// reconnect.
				options.setCleanSession(false);
				options.setConnectionTimeout(30); // 设置连接超时时间 单位为秒
				options.setKeepAliveInterval(30); // 设置会话心跳时间 单位为秒
				try {
					client.connect(options, null, new ConnectCallback(this));
				} catch (MqttException e) {
					e.printStackTrace();
					Log.e(TAG, "connectException:");
				}
			}
		}
		Log.e(TAG, "step 2, after checkConnection");
		wakeLock.release();
	}

	/**
	 * 订阅动态订阅元素.
	 */
	public final void addTopic(String topic) {
		if (client != null && client.isConnected()) {
			try {
				// QoS 1; with appKey k1 and topic news the filter is /push/k1/news. When the
				// client is not connected, the request is only logged and dropped.
				client.subscribe(topicPrefix + appKey + "/" + topic, 1);
				Log.v(TAG, "add Topic---------" + topicPrefix + appKey + "/" + topic);
			} catch (MqttException e) {
				e.printStackTrace();
			}
		} else {
			Log.v(TAG, "Connection error");
		}
	}

	public final void disconnect() {
		try {
			if (client != null) {
				if (client.isConnected()) {
					client.disconnect();
				}
				// close and unregisterResources release the Android client's resources, and
				// setting the field to null makes the next connect build a new client.
				client.close();
				client.unregisterResources();
				client = null;
			}
		} catch (Exception e) {
			Log.e(TAG, "disconnect==>");
		}

	}

	/**
	 * 取消动态 订阅元素
	 */
	public final void deleteTopic(String topic) {

		if (client != null && client.isConnected()) {
			try {
				client.unsubscribe(topicPrefix + appKey + "/" + topic);
				Log.v(TAG, "delete Topic---------" + topicPrefix + appKey + "/" + topic);
			} catch (MqttException e) {
				e.printStackTrace();
			}
		} else {
			Log.v(TAG, "Connection error");
		}

	}

	@Override
	public final void connectComplete(boolean reconnect, String serverURI) {
		Log.e(TAG, "连接成功,URL=" + serverURI);
	}

	@Override
	public final void messageArrived(final String topic, MqttMessage message) {
		Log.e(TAG, "messageArrived Topic=" + topic + "====>" + new String(message.getPayload()));
		// The payload bytes are decoded with the platform default charset and wrapped as {"msg":
		// payload} before they go to SyncCenter.
		String payload = new String(message.getPayload());
				
			    JSONObject json = new JSONObject();
				try {
					json.put("msg", payload);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 直接往外界抛
				pushGateway.broadcastPush(json);

	}

	@Override
	public final void connectionLost(Throwable cause) {
		Log.e(TAG, "连接丢失");
	}

	@Override
	public final void deliveryComplete(IMqttDeliveryToken token) {
		Log.e(TAG, "发送成功");
	}

}
