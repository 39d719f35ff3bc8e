package com.selvono.msgsync.util;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.b_2;
import org.eclipse.paho.client.mqttv3.f;

final class ConnectCallback implements b_2 {

    final MqttManager owner;
    
    ConnectCallback(MqttManager manager) {
        this.owner = manager;
    }

    @Override
    public final void a(f asyncActionToken) {
		try {

			String topic = null;
			// 获取组列表
			topic = owner.topicPrefix + owner.appKey + "/u/" + owner.uid;
			owner.client.a(topic, new SubscribeCallback(owner));
		} catch (Exception e) {
			Log.e(owner.TAG, "subCribeException:");
		}
    }
    
    @Override
	public final void a(f asyncActionToken,
                     Throwable exception) {
		Log.e(owner.TAG, "连接失败:");
	}
}
