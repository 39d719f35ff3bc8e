/*
 * Timer task that persists queued file-transfer records. Each run drains the file manager's
 * savedBeans map while holding its monitor, then writes every drained bean into im_file_transfer
 * after the lock is released, so code adding beans is not blocked by disk writes.
 */
package com.selvono.im.manager;

import android.database.sqlite.SQLiteDatabase;

import com.selvono.im.database.ImDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 文件写入任务
 * 
 * 
 */
final class FileFlushTask extends TimerTask {
	final IMFileManager manager;

	FileFlushTask(IMFileManager psm) {
		this.manager = psm;
	}

	@Override
	public final void run() {
		List<IMFileManager.FileBean> ls = new ArrayList<IMFileManager.FileBean>();
		synchronized (manager.savedBeans) {
			if (manager.savedBeans.isEmpty()) {
				return;
			}
			ls.addAll(manager.savedBeans.values());
			manager.savedBeans.clear();
		}

		SQLiteDatabase database = ImDatabaseHelper
				.getInstance(manager.context).getWritableDatabase();

		for (IMFileManager.FileBean b : ls) {
			// REPLACE lets a later flush of the same record overwrite the earlier row rather than
			// fail on a unique key.
			String sql = "REPLACE INTO [im_file_transfer]([row_id],[type],[path],[tmp_name],[pos],[size],[sha])"
					+ " VALUES(?,?,?,?,?,?,?)";
			database.execSQL(
					sql,
					new Object[] { b.id + "", b.type + "", b.path,
							b.tmpName, b.pos, b.size, b.sha });
		}
	}
}
