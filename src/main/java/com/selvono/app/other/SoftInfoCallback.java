/*
 * Shows the software information text from the response's detail field and saves it under
 * strValue. Before that, literal backslash-n and backslash-t sequences are turned into real
 * newlines and tabs. Failures are only logged.
 */
package com.selvono.app.other;

import android.util.Log;

import com.selvono.data.PreferenceUtils;
import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

/**
 * 获取服务器端的数据
 */
final class SoftInfoCallback implements ResponseCallback {
	
	final SoftInfoActivity activity; 
	
	SoftInfoCallback(SoftInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(JSONObject msg) {
		Log.e("crm","获取软件信息onResponse==="+msg.toString());
		String value = msg.optString("detail").replace("\\n", "\n").replace("\\t", "\t");
		PreferenceUtils.getInstance().putString("strValue",value);
		activity.infoView.setText(value);
	}

	@Override
	public final void onFailure(String error) {
		Log.e("crm","获取软件信息失败==="+error.toString());
	}
}
