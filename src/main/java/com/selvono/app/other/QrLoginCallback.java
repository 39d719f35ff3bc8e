/*
 * Receives the decoded QR content and, if it is usable, asks SettingActivity to show a
 * confirmation dialog for it; an error shows the login-failed toast.
 */
package com.selvono.app.other;

import android.util.Log;

import com.selvono.R;
import com.selvono.access.PathCallback;
import com.selvono.utils.ToastUtils;

/**
 * 获取二维码信息后进行处理
 */
final class QrLoginCallback implements PathCallback {
	
	final SettingActivity activity; 
	
	QrLoginCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String result) {
		
		Log.e("lx", "------二维码登录---success----"+result);
		
		// Null, empty, and the literal text null in lower or upper case are ignored without any
		// message to the user.
		if (result != null && !result.equals("")
				&& !result.equals("null")&& !result.equals("NULL")) {
			
			activity.showConfirmDialog(result);
		}
	}

	@Override
	public final void onError(String error) {
		
		Log.e("lx", "------二维码登录---error----"+error);
		
		ToastUtils.show(activity.context, activity.context.getResources().getString(R.string.qr_login_fail));

	}
}
