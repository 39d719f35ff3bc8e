/*
 * Tells the user about a failed QR code login. A transport failure always shows a toast, while a
 * response shows one only when it carries a status field read as false.
 */
package com.selvono.app.other;

import android.util.Log;

import com.selvono.R;
import com.selvono.net.ResponseCallback;
import com.selvono.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 二维码登录请求的回调
 */
final class QrCodeLoginCallback implements ResponseCallback {

	final SettingActivity activity; 
	
	QrCodeLoginCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(JSONObject msg) {

		Log.e("lx", "------QR_Code_crm_Login---responseResult----"+msg.toString());

		// A response without a status key, or with a status that reads as true, shows nothing;
		// anything optBoolean cannot read as true counts as failure.
		if (msg != null && msg.has("status") && !msg.optBoolean("status")) {
			ToastUtils.show(activity.context, activity.context.getResources().getString(R.string.qr_login_fail));
		}
	}

	@Override
	public final void onFailure(String error) {

		Log.e("lx", "------QR_Code_crm_Login---responseException----"+error);

		ToastUtils.show(activity.context, activity.context.getResources().getString(R.string.qr_login_fail));

	}
}
