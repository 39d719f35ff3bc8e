/*
 * Drives the sync services from the app side. login and logout flip the USER_LOGOUT flag in the
 * msgSyncCenter preferences, start or stop MQTTService and MsgSyncService, and arm or cancel the
 * restart alarm. saveConfig stores the connection settings that MqttManager reads when it is
 * built, and topic changes reach MQTTService as intent extras.
 */
package com.selvono.msgsync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public final class MqttServiceController {

	Context context;
	private SharedPreferences prefs;

	public MqttServiceController(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("msgSyncCenter", 0);
	}

	public final void login() {
		// Logging out first stops running services and cancels the old alarm, so a repeat login
		// never leaves two alarms behind.
		logout();
		// commit is synchronous, so MqttManager.connect, which goes ahead only when USER_LOGOUT is
		// false, sees the new value once the services start.
		prefs.edit().putBoolean("USER_LOGOUT", false).commit();
		new Thread(new AlarmStarter(this)).start();
		// XMPP推送通道
		context.startService(new Intent(context, MsgSyncService.class));
	}

	public final void addTopic(String topic) {
		Intent mqttService = new Intent(this.context, MQTTService.class);
		Bundle b = new Bundle();
		b.putString("addTopic", topic);
		mqttService.putExtras(b);
		this.context.startService(mqttService);
	}

	public final void saveConfig(String username, String password, String xmppHost, int xmppPort, String mqttAddress,
			String mqttUserId, String appKey) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("XMPP_HOST", xmppHost);
		editor.putInt("XMPP_PORT", xmppPort);
		editor.putString("XMPP_USERNAME", username);
		editor.putString("XMPP_PASSWORD", password);
		editor.putString("MQTT_ADDRESS", mqttAddress);
		editor.putString("MQTT_USERID", mqttUserId);
		editor.putString("APP_APPKEY", appKey);
		editor.commit();
	}

	public final void logout() {
		prefs.edit().putBoolean("USER_LOGOUT", true).commit();
		context.stopService(new Intent(context, MQTTService.class));
		context.stopService(new Intent(context, MsgSyncService.class));
		AlarmManager alarmMgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// This has the same component, request code 0 and no extras as AlarmStarter's intent, so
		// the PendingIntent matches the scheduled one and cancel removes that alarm.
		Intent i = new Intent(context, MQTTService.class);
		PendingIntent pi = PendingIntent.getService(context, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmMgr.cancel(pi);
	}

	public final void deleteTopic(String topic) {
		Intent mqttService = new Intent(this.context, MQTTService.class);
		Bundle b = new Bundle();
		b.putString("deleteTopic", topic);
		mqttService.putExtras(b);
		this.context.startService(mqttService);
	}
}
