package com.selvono.msgsync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.bytestreams.socks5.Socks5Proxy;
import org.jivesoftware.smackx.ping.PingManager;

/**
 * 推送的实现，使用xmpp实现推送
 * 
 */
public class MsgSyncService extends Service {
	XMPPTCPConnection connection;

	SharedPreferences prefs = null;

	SyncCenter syncCenter;

	public String SYNC_LOCK = "SYNC_LOCK";

	private ConnectionConfiguration connectionConfig;

	ConnectionListener connectionListener;

	PacketListener packetListener;

	// connection is conneting now
	boolean connecting;

	int retryDelayMs = 1000;

	private Context context;

	Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d("PushMsg", "－－－－－onCreate－－－－－");
		context = this;
		syncCenter = SyncCenter.getInstance(context);
		prefs = getSharedPreferences("msgSyncCenter", Context.MODE_PRIVATE);
		disconnect();
		boolean existLogin = prefs.getBoolean("USER_LOGOUT", true);
		if (existLogin) {
			stopSelf();
		} else {
			initConnection();
			super.onCreate();
		}
	}

	@Override
	public void onDestroy() {
		Log.d("PushMsg", "－－－－－onDestroy－－－－－");
		disconnect();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d("PushMsg", "－－－－－onStart－－－－－");
		startConnectThread();
		super.onStart(intent, startId);
	}

	final void initConnection() {
		Log.d("PushMsg", "－－－－－init－－－－－");
		SmackConfiguration.setDefaultPacketReplyTimeout(10 * 1000);
		PingManager.setDefaultPingInterval(10);
		Socks5Proxy.setLocalSocks5ProxyEnabled(false);

		String pushServer = prefs.getString("XMPP_HOST", "");
		int pushPort = prefs.getInt("XMPP_PORT", 5222);

		connectionConfig = new ConnectionConfiguration(pushServer, pushPort);
		connectionConfig.setReconnectionAllowed(true);
		connectionConfig.setSendPresence(true);
		connectionConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		connectionConfig.setCompressionEnabled(false);
		connectionConfig.setDebuggerEnabled(false);
		connectionConfig.setRosterLoadedAtLogin(false);
		connectionListener = new ConnectionListenerImpl(this);
		connection = new XMPPTCPConnection(connectionConfig);

		packetListener = new PacketListenerImpl(this);
	}

	final void startConnectThread() {
		new Thread(new ConnectRunnable(this)).start();
	}

	public void disconnect() {
		Log.w("PushMsg", "－－－－－disconnect－－－－－");
		if (connection != null) {
			if (connection.isConnected()) {
				try {
					connection.disconnect();
				} catch (NotConnectedException e) {
					e.printStackTrace();
				}
			}

			if (connectionListener != null) {
				connection.removeConnectionListener(connectionListener);
			}
			if (packetListener != null) {
				connection.removePacketListener(packetListener);
			}
			connection = null;
			connectionListener = null;
			packetListener = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public boolean isAuthenticated() {
		return connection != null && connection.isConnected()
				&& connection.isAuthenticated();
	}

	public boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	public boolean volidateNet() {
		ConnectivityManager conn = null;
		try {
			conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			if (conn != null) {
				NetworkInfo info = conn.getActiveNetworkInfo();
				if (info != null && info.isConnected()
						&& (info.getState() == NetworkInfo.State.CONNECTED)) {
					if (info.isAvailable()) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.e("error", e.toString());
		}

		return false;
	}
}
