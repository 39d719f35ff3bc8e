/*
 * Background thread that, when started, gets the database helper with the dialog's activity
 * context, closes the database, and then deletes cached files, so this disk work stays off the
 * thread that starts it.
 */
package com.selvono.app.other;

import com.selvono.data.db.AppDatabaseHelper;
import com.selvono.net.FilePathUtils;

/**
 * @Package: com.selvono.app.other 
 * @Description: 清除缓存线程
 * 
 */
final class CacheClearThread extends Thread {
	final ClearDeviceDialogCallback owner;
	CacheClearThread(ClearDeviceDialogCallback owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		AppDatabaseHelper.getInstance(owner.activity.activityContext);
		AppDatabaseHelper.closeDatabase();
		FilePathUtils.deleteAllCacel();
	}

}
