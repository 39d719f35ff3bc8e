/*
 * Timer task that writes users queued in UserManager.userStore to the im_user table. The queue is
 * copied and cleared under its monitor, then every user is replaced by a delete and an insert
 * inside one transaction.
 */
package com.selvono.im.manager;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.selvono.im.database.DatabaseManager;
import com.selvono.im.database.DatabaseOperator;
import com.selvono.im.entity.User;
import com.selvono.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * IMUser写入任务
 * 
 */
final class UserFlushTask extends TimerTask {
	final UserManager manager;

	UserFlushTask(UserManager psm) {
		this.manager = psm;
	}

	@Override
	public final void run() {
		/* 写入待保存的IMUser */
		List<User> ls = new ArrayList<User>();
		synchronized (manager.userStore) {
			if (manager.userStore.isEmpty()) {
				return;
			}
			ls.addAll(manager.userStore.values());
			manager.userStore.clear();
		}
		// This local shadows the manager field for the rest of the method.
		DatabaseManager manager = UserManager.dbHelper;
		SQLiteDatabase db = manager.getDatabase();
		db.beginTransaction();
		DatabaseOperator operator = DatabaseOperator.create(UserManager.dbHelper, false);
		try {
			for (User user : ls) {
				ContentValues values = new ContentValues();
				values.put("user_id", user.id);
				values.put("type", user.type);
				values.put("name", user.getName());
				values.put("img", user.imgUrl);
				values.put("phone", user.phone);
				values.put("tel", user.telPhone);
				values.put("mail", user.mail);
				operator.delete("im_user", "[user_id] = ?", new String[] { user.id });
				operator.insert("im_user", values);
			}
			// Without this mark endTransaction rolls back. After an exception the whole batch is
			// rolled back and logged, and the drained users are not queued again.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.exception(e);
		} finally {
			db.endTransaction();
			DatabaseOperator.closeCursor(null);
		}
	}
}
