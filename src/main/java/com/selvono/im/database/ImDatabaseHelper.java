/*
 * Opens the im.db SQLite database at schema version 2 and builds its tables. A fresh install goes
 * through onCreate, which reuses the upgrade path from version 0, so creating and migrating share
 * one route. onUpgrade rebuilds every table for versions 1 and below, then applies each numbered
 * step above that in order. getInstance keeps one helper per process, built from the first context
 * it receives.
 */
package com.selvono.im.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ImDatabaseHelper extends SQLiteOpenHelper {
	
	private static ImDatabaseHelper instance = null;// 单例对象实例，非线程安全

	private static String DATABASE_NAME = "im.db";// 数据库名称
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	private ImDatabaseHelper(Context context) {
		// The version here and the target version in onCreate must stay equal, or a fresh install
		// and an upgraded install end with different schemas.
		super(context, DATABASE_NAME, null, 2);
	}
	
	/**
	 * 获取数据库操作类单例 - 非线程安全
	 * 
	 * @param context
	 * @return
	 */
	public static ImDatabaseHelper getInstance(Context context) {
		if(instance == null) {
			instance = new ImDatabaseHelper(context);
		}
		return instance;
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * 创建数据库
	 * 
	 * @param db
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Starting from 0 makes oldVersion <= 1 true, so createTable runs; then the loop runs once
		// with case 2 and adds the v2 column, which gives a version 2 schema.
		onUpgrade(db, 0, 2);
	}
	
	/**
	 * 更新数据库
	 * 
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Databases at version 1 or below are fully rebuilt; createTable drops each table, so
		// their stored rows are lost. Afterwards oldVersion counts as 1.
		if (oldVersion <= 1) {
			createTable(db);
			oldVersion = 1;
		}
		
		// Each pass raises oldVersion by one and runs the step for the version it reaches; for
		// example, upgrading 1 to 2 makes one pass, which hits case 2. A version 3 would need a
		// higher constructor version and a case 3 here.
		while (oldVersion < newVersion) {
			switch (++oldVersion) {
				case 2:
					alterTable_v1V2(db);
			}
		}
	}
	
	/**
	 * alter table v1 -> v2
	 * 
	 * @param db
	 */
	private void alterTable_v1V2(SQLiteDatabase db) {
		// Adds the type column to im_group, then empties im_group and im_notice.
		db.execSQL("ALTER TABLE [im_group] ADD [type] INTEGER;");
		db.execSQL("DELETE FROM [im_group];");
		db.execSQL("DELETE FROM [im_notice];");
	}
	
	/**
	 * create tables
	 * 
	 * @param db
	 */
	private void createTable(SQLiteDatabase db) {
		// Each table is dropped just before it is created, so the IF NOT EXISTS clauses never find
		// an existing table on this path.
		db.execSQL("DROP TABLE IF EXISTS [im_msg_his];");
		db.execSQL("CREATE TABLE IF NOT EXISTS [im_msg_his] ([json] NVARCHAR, [cur_user] NVARCHAR, [local_id] NVARCHAR, [server_id] INTEGER, [tagert_id] NVARCHAR, [send_flag] INTEGER, [sender_id] NVARCHAR, [time] INTEGER, [content] NVARCHAR, [send_status] INTEGER,[readFlag] INTEGER,[unReadCount] INTEGER,[his_flag] INTEGER, [file_id] INTEGER, [txt_content] NVARCHAR);");
		db.execSQL("DROP TABLE IF EXISTS [im_notice];");
		db.execSQL("CREATE TABLE IF NOT EXISTS [im_notice] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [cur_user] NVARCHAR, [notice_id] NVARCHAR, [type] INTEGER, [msg_count] INTEGER, [time] INTEGER, [content] NVARCHAR, [top_weight] INTEGER, [draft] NVARCHAR, [sender] NVARCHAR);");
		db.execSQL("DROP TABLE IF EXISTS [im_user];");
		db.execSQL("CREATE TABLE IF NOT EXISTS [im_user] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [user_id] NVARCHAR, [type] INTEGER, [name] NVARCHAR, [img] NVARCHAR, [phone] NVARCHAR, [tel] NVARCHAR, [mail] NVARCHAR, [can_chat] INTEGER);");
		db.execSQL("DROP TABLE IF EXISTS [im_contact];");
		db.execSQL("CREATE TABLE IF NOT EXISTS [im_contact] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [cur_user] NVARCHAR, [contact_id] NVARCHAR);");
		db.execSQL("DROP TABLE IF EXISTS [im_group];");
		db.execSQL("CREATE TABLE IF NOT EXISTS [im_group] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [cur_user] NVARCHAR, [id] NVARCHAR, [name] NVARCHAR, [creater] NVARCHAR);");
		db.execSQL("DROP TABLE IF EXISTS [im_file_transfer];");
		// row_id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so in SQLite it is an alias of
		// the rowid.
		db.execSQL("CREATE TABLE IF NOT EXISTS [im_file_transfer] ([row_id] INTEGER NOT NULL PRIMARY KEY, [type] INTEGER, [path] NVARCHAR, [tmp_name] NVARCHAR, [pos] INTEGER, [size] INTEGER, [sha] NVARCHAR);");
	}

}
