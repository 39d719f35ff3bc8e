/*
 * Keeps one DatabaseManager per process that hands out the writable database of the
 * ImDatabaseHelper singleton. Only the first context passed to getInstance is stored; later calls
 * return the same object and ignore their argument.
 */
package com.selvono.im.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager {
	
	private static DatabaseManager instance = null;
	
	private Context context = null;
	
	private DatabaseManager(Context context) {
		this.context = context;
	}
	
	/**
	 * 获取数据库操作类单例 - 非线程安全
	 * 
	 * @param context
	 * @return
	 */
	public static DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context);
		}
		return instance;
	}
	
	/**
	 * 获取数据库对象
	 * 
	 * @return 一个可用的数据库对象
	 */
	public final SQLiteDatabase getDatabase() {
		return ImDatabaseHelper.getInstance(context).getWritableDatabase();
	}
	
}
