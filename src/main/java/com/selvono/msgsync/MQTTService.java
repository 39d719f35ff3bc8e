/*
 * Android service that owns one MqttManager. onCreate builds it and calls disconnect. Each start
 * command calls connect, then subscribes or unsubscribes the topics named in the addTopic and
 * deleteTopic extras. START_STICKY asks the system to restart the service after it is killed, and
 * onDestroy disconnects.
 */
package com.selvono.msgsync;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.selvono.msgsync.util.MqttManager;

/*
 * 	*	MQTT服务：启动时建立连接，并按Intent参数订阅或取消订阅topic
 */
public class MQTTService extends Service {
	
	static String	TAG	= "MQTTService";

	MqttManager mqttManager = null;
	
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onCreate()
	{
		Log.v(TAG, "onCreate");
		mqttManager = new MqttManager(this);
		mqttManager.disconnect();
		super.onCreate();
	}

	@Override
	public void onDestroy() //service销毁
	{
		Log.v(TAG, "onDestroy");
		mqttManager.disconnect();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		Log.v(TAG, "onStart");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		mqttManager.connect();
		/**订阅topic*/
		try {
			// A sticky restart can deliver a null intent. The resulting exception is caught below,
			// after connect has already run.
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String addTopic = bundle.getString("addTopic");
				String deleteTopic = bundle.getString("deleteTopic");
				//增加订阅
				if (addTopic != null&& !addTopic.equals("")) {
					mqttManager.addTopic(addTopic);
				}
				//取消订阅
				if (deleteTopic != null && !deleteTopic.equals("")) {
					mqttManager.deleteTopic(deleteTopic);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Service.START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent paramIntent) //解绑
	{
		Log.v(TAG, "onUnbind");
		return super.onUnbind(paramIntent);
	}
}
