package com.selvono.im.other;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.selvono.utils.ActivityStack;
import com.selvono.utils.PubConstant;

/**
 * 账号已被删除或停用，确定后清除保存的密码并退出登录。
 */
class AccountRemovedListener implements DialogInterface.OnClickListener {
	private final Context context;
	final DeviceStatusCallback owner;

	AccountRemovedListener(DeviceStatusCallback owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.context.sendBroadcast(new Intent(PubConstant.CLEAR_LOGIN_PWD));
		ActivityStack.getInstance();
		ActivityStack.logout(this.context, false);
	}
}
