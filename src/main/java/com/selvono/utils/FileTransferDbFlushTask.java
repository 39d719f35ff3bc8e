/*
 * Timer task that writes file-transfer records queued in IMFileManager's pendingBeans map to the
 * im_file_transfer table, copying and clearing the map under its lock first.
 */
package com.selvono.utils;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

final class FileTransferDbFlushTask extends TimerTask {

	final IMFileManager fileManager;


	FileTransferDbFlushTask(IMFileManager fileManager) {
		this.fileManager = fileManager;
	}

	@Override
	final public void run() {
		List<IMFileManager.FileBean> beans = new ArrayList<IMFileManager.FileBean>();
		// Only the copy runs under the lock, keeping database writes out of it; an empty map
		// returns before the database is touched.
		synchronized (this.fileManager.pendingBeans) {
			if (this.fileManager.pendingBeans.isEmpty()) {
				return;
			}
			Iterator iterator = this.fileManager.pendingBeans.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry next = (Map.Entry) iterator.next();
				IMFileManager.FileBean bean = (IMFileManager.FileBean) next.getValue();
				beans.add(bean);
			}
			this.fileManager.pendingBeans.clear();
		}
		SQLiteDatabase db = this.fileManager.dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			for (IMFileManager.FileBean bean : beans) {
				// REPLACE INTO overwrites a row that clashes on a unique key instead of failing;
				// id and type are bound as strings.
				db.execSQL(
						"REPLACE INTO [im_file_transfer]([row_id],[type],[path],[tmp_name],[pos],[size],[sha]) VALUES(?,?,?,?,?,?,?)",
						new Object[] { bean.id + "", bean.type + "",
								bean.path, bean.tmpName, Long.valueOf(bean.pos), Long.valueOf(bean.size), bean.sha });
			}
		}
	}

}
