package com.selvono.im.other;

import android.content.Context;

import com.selvono.data.PreferenceUtils;
import com.selvono.data.db.AppDatabaseHelper;
import com.selvono.net.FilePathUtils;

/**
 * 设备已被解绑：清空本地数据库、配置和缓存文件。
 */
final class DeviceRemovedThread extends Thread {

	final DeviceStatusCallback owner;
	private final Context context;

	DeviceRemovedThread(DeviceStatusCallback deviceStatusCallback, Context ctx) {
		owner = deviceStatusCallback;
		context = ctx;
	}

	@Override
	public void run() {
		AppDatabaseHelper.getInstance(context);
		AppDatabaseHelper.dropAllTables();
		PreferenceUtils.getInstance().clear();

		FilePathUtils.deleteAllCacel();
		// 清空之后再写入，下次登录时清除网络缓存
		PreferenceUtils.getInstance().putBoolen("clear_client", true);
	}
}
