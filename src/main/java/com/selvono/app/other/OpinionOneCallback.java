/*
 * Fills OpinionOneActivity's phone and email views from the response's detail object, or shows a
 * request-error toast on failure.
 */
package com.selvono.app.other;

import com.selvono.R;
import com.selvono.net.ResponseCallback;
import com.selvono.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务器数据
 */
final class OpinionOneCallback implements ResponseCallback {

	final OpinionOneActivity activity; 
	
	OpinionOneCallback(OpinionOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(String msg) {
		
		ToastUtils.show(activity,
				activity.getResources().getString(R.string.req_error));
	}

	@Override
	public final void onSuccess(JSONObject msg) {
		
		try {
			JSONObject detailObj = msg.getJSONObject("detail");
			String telNum = detailObj.getString("telNum");
			String email = detailObj.getString("email");
			
			// An empty value is replaced by a fixed default. A missing key never reaches this
			// check, because getString throws JSONException and both views keep their text.
			if ("".equals(telNum) || telNum == null) {
				telNum = "000-0000000"; //电话
			}
			
			if ("".equals(email) || email == null) {
				email = "service@mail.example"; //邮箱
			}
			
			activity.phoneView.setText(telNum);
			activity.emailView.setText(email);
		}  catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
}
