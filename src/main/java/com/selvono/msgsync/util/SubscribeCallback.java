package com.selvono.msgsync.util;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.b_2;
import org.eclipse.paho.client.mqttv3.f;
import org.eclipse.paho.client.mqttv3.r;
import org.json.JSONException;
import org.json.JSONObject;

final class SubscribeCallback implements b_2 {

    final MqttManager owner;
    
    SubscribeCallback(MqttManager manager) {
        this.owner = manager;
    }

    @Override
    public final void a(f asyncActionToken) {
		Log.e(owner.TAG, "待办订阅成功");
		try {
			owner.client.a(owner.topicPrefix + owner.appKey + "/"
					+ owner.deviceId);
		} catch (r p) {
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
	public final void a(f asyncActionToken,
                     Throwable exception) {
		Log.e(owner.TAG, "subCribeFail:");
	}
}
