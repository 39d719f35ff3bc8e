package com.selvono.im.other;

import android.content.Context;
import android.content.DialogInterface;

import com.selvono.utils.ActivityStack;

/**
 * 设备已被解绑，确定后退出到登录界面。
 */
final class DeviceRemovedListener implements DialogInterface.OnClickListener {
	private final Context context;
	final DeviceStatusCallback owner;

	DeviceRemovedListener(DeviceStatusCallback owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ActivityStack.getInstance();
		ActivityStack.logout(context, true);
	}
}
