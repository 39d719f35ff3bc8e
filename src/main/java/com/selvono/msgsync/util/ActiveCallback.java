package com.selvono.msgsync.util;

import android.util.Log;

import com.selvono.msgsync.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群组列表返回后，订阅每个群的topic（g/群id）
 */
final class ActiveCallback implements ResultCallback {

	final MqttManager owner;

	ActiveCallback(MqttManager manager) {
		this.owner = manager;
	}

	@Override
	public final void onSuccess(JSONObject rtn) {
		JSONArray list = rtn.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject group = list.optJSONObject(i);
			if (group == null) {
				continue;
			}
			String groupId = group.optString("id", "");
			if (groupId.length() > 0) {
				owner.addTopic("g/" + groupId);
			}
		}
	}

	@Override
	public final void onError(JSONObject ex) {
		Log.e(MqttManager.TAG, "group list failed: " + ex);
	}
}
