/*
 * Handles the result of MqttManager's asynchronous connect. On success it subscribes at QoS 1 to
 * the per-user topic and chains SubscribeCallback; on failure it only logs.
 */
package com.selvono.msgsync.util;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

final class ConnectCallback implements IMqttActionListener {

    final MqttManager owner;
    
    ConnectCallback(MqttManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onSuccess(IMqttToken asyncActionToken) {
		try {

			String topic = null;
			// 获取组列表
			topic = owner.topicPrefix + owner.appKey + "/u/" + owner.uid;
			owner.client.subscribe(topic, 1, null, new SubscribeCallback(owner));
		} catch (Exception e) {
			Log.e(owner.TAG, "subCribeException:");
		}
    }
    
    @Override
	public final void onFailure(IMqttToken asyncActionToken,
                     Throwable exception) {
		Log.e(owner.TAG, "连接失败:");
	}
}
