package com.selvono.im.other;

import android.content.Context;

/**
 * 账号已在其他设备登录，确定后与账号被删除时一样：清除保存的密码并退出登录。
 */
final class OfflineListener extends AccountRemovedListener {

	OfflineListener(DeviceStatusCallback owner, Context context) {
		super(owner, context);
	}
}
