/*
 * Background thread that wipes local client data: database tables, stored preferences and cached
 * files. It then records the clear_client flag. DeviceStatusCallback starts it when the server
 * reports deviceType device.
 */
package com.selvono.app.other;

import android.content.Context;

import com.selvono.data.PreferenceUtils;
import com.selvono.data.db.AppDatabaseHelper;
import com.selvono.net.FilePathUtils;

final class ClearDataThread extends Thread {
	
	
	final DeviceStatusCallback owner;
	private final Context context;
	
	ClearDataThread(DeviceStatusCallback deviceStatusCallback, Context ctx) {
		owner = deviceStatusCallback;
		context = ctx;
	}

	@Override
	public void run() {
		AppDatabaseHelper.getInstance(context);
		AppDatabaseHelper.dropAllTables();
		PreferenceUtils.getInstance().clear();
		
		FilePathUtils.deleteAllCacel();
		// The flag is written after clear(), so the preference wipe cannot erase it.
		PreferenceUtils.getInstance().putBoolen("clear_client", true);
	}
}
