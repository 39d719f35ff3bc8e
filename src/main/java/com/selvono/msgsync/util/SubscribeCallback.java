/*
 * Runs after the per-user topic subscription succeeds: it adds a per-device subscription, then
 * asks SyncCenter for the group list and passes an ActiveCallback.
 */
package com.selvono.msgsync.util;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.json.JSONException;
import org.json.JSONObject;

final class SubscribeCallback implements IMqttActionListener {

    final MqttManager owner;
    
    SubscribeCallback(MqttManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onSuccess(IMqttToken asyncActionToken) {
		Log.e(owner.TAG, "待办订阅成功");
		try {
			// This is a fire-and-forget QoS 1 subscribe to the appKey and deviceId topic. A null
			// deviceId gives a topic ending in null, and an exception here is only printed, so the
			// group-list request below still runs.
			owner.client.subscribe(owner.topicPrefix + owner.appKey + "/"
					+ owner.deviceId, 1);
		} catch (MqttSecurityException p) {
			p.printStackTrace();
		} catch (MqttException e) {
			e.printStackTrace();
		}
		JSONObject json = new JSONObject();
		try {
			json.put("tip", "0");
			json.put("emp_tip", "0");
			json.put("active", "1");
		} catch (JSONException e) {
		}
		owner.pushGateway.getGroupList(json, new ActiveCallback(owner));
	}
    
    @Override
	public final void onFailure(IMqttToken asyncActionToken,
                     Throwable exception) {
		Log.e(owner.TAG, "subCribeFail:");
	}
}
