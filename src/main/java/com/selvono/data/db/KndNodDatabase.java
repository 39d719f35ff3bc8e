/*
 * Manages the legacy kingnod.db file, opened directly through the context rather than a
 * SQLiteOpenHelper, with its own upgrade loop up to schema version 3. If opening fails, the handle
 * stays null and every facade method does nothing, with the query methods returning null.
 * getInstance caches one object, but the constructor is public, so other instances may open the
 * same file separately.
 */
package com.selvono.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * 管理 kingnod.db 中的旧数据库表
 * 
 */
public class KndNodDatabase {
	private static KndNodDatabase instance = null;
	/**
	 * Public and possibly null; code that reads it directly must check for null itself.
	 */
	public SQLiteDatabase mSQLiteDatabase;

	public KndNodDatabase(Context context) {
		// An SQLiteException is swallowed and leaves the handle null; createOrUpgradeTable and the
		// facades then skip all work.
		try {
			mSQLiteDatabase = context.openOrCreateDatabase("kingnod.db", Context.MODE_PRIVATE, null);
		} catch (SQLiteException e) {
		}
		createOrUpgradeTable();
	}

	public static KndNodDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new KndNodDatabase(context);
		}
		return instance;
	}

	public void close() {
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
		}
	}

	public void createOrUpgradeTable() {
		if (mSQLiteDatabase != null) {
			int version = mSQLiteDatabase.getVersion();
			// Steps the version up one at a time, running that step's case, and stops once it
			// passes 3. From 0: step 1 rebuilds the tables, step 2 has no work, step 3 adds
			// login_user to lately, and step 4 ends the loop. From a stored 3 the only step is 4,
			// so nothing runs.
			while (true) {
				if (version > 3)
					break;

				version++;
				switch (version) {
				// Drops and recreates the legacy tables. chat_private_letter and topicInfo are
				// dropped but not recreated, and lately is only created if missing, so its rows
				// survive.
				case 1: {
					mSQLiteDatabase.execSQL("drop table if exists userInfo;");
					mSQLiteDatabase.execSQL("drop table if exists roleInfos;");
					mSQLiteDatabase.execSQL("drop table if exists mdatas;");
					mSQLiteDatabase.execSQL("drop table if exists fdatas;");
					mSQLiteDatabase.execSQL("drop table if exists commonInfos;");
					mSQLiteDatabase.execSQL("drop table if exists chat_private_letter;");
					mSQLiteDatabase.execSQL("drop table if exists topicInfo;");
					mSQLiteDatabase.execSQL("drop table if exists ua;");
					mSQLiteDatabase.execSQL("drop table if exists FileInfo");
					mSQLiteDatabase.execSQL("drop table if exists exceptions");
					mSQLiteDatabase.execSQL("CREATE TABLE if not exists userInfo (id VARCHAR," + "uaccount VARCHAR COLLATE NOCASE,userId VARCHAR,"
							+ "usertype VARCHAR," + "fromSys VARCHAR," + "fullname VARCHAR," + "imgAddress VARCHAR," + "phone VARCHAR,"
							+ "telephone VARCHAR," + "email VARCHAR," + "signature VARCHAR," + "isme VARCHAR, "
							+ "catalog VARCHAR(10),deptid VARCHAR(30),dept_descr VARCHAR(30)," + "name_ac VARCHAR(30),emplid VARCHAR(30),"
							+ "possition_descr VARCHAR(30),possition_nbr VARCHAR(30))");
					mSQLiteDatabase
							.execSQL("CREATE TABLE if not exists roleInfos (roleId VARCHAR," + "roleEnName VARCHAR," + "roleName VARCHAR,id VARCHAR);");
					mSQLiteDatabase.execSQL("CREATE TABLE if not exists mdatas (mid VARCHAR," + "K1 VARCHAR," + "enmtitle VARCHAR,"
							+ "mtitle VARCHAR," + "moduleKey VARCHAR," + "micon VARCHAR," + "mversion VARCHAR,id VARCHAR,msort VARCHAR);");
					mSQLiteDatabase.execSQL("CREATE TABLE if not exists fdatas (fid VARCHAR," + "zip VARCHAR," + "K2 VARCHAR," + "ftitle VARCHAR,"
							+ "zipver VARCHAR," + "ficon VARCHAR," + "enftitle VARCHAR," + "interfaceUrl VARCHAR," + "fversion VARCHAR,"
							+ "funckey VARCHAR," + "zipsize VARCHAR," + "mid VARCHAR,id VARCHAR,newmsg INTEGER,fstatus VARCHAR,fsort VARCHAR);");
					mSQLiteDatabase
							.execSQL("CREATE TABLE if not exists commonInfos (commonInfoId INTEGER PRIMARY KEY autoincrement," + "funcIpAddress VARCHAR,"
									+ "zipVersion VARCHAR," + "zipAddress VARCHAR);");
					mSQLiteDatabase.execSQL("CREATE TABLE if not exists ua (id INTEGER PRIMARY KEY autoincrement,name VARCHAR COLLATE NOCASE,pwd VARCHAR,isSavePwd VARCHAR);");

					mSQLiteDatabase
							.execSQL("create table if not exists FileInfo(uid Integer primary key autoincrement, f_id varchar(50), f_type varchar(10), f_path varchar(1000000))");
					mSQLiteDatabase
							.execSQL("CREATE TABLE if not exists exceptions (expId INTEGER PRIMARY KEY autoincrement,mfrom VARCHAR,level VARCHAR,msg VARCHAR,data VARCHAR,infile VARCHAR,inmethod VARCHAR,exptime VARCHAR);");

					mSQLiteDatabase.execSQL("CREATE TABLE if not exists lately (name VARCHAR,iconPath VARCHAR,clickNumber INTEGER ,funckey VARCHAR , interfaceUrl VARCHAR);");
					break;
				}
				case 3: {
					// ALTER TABLE ADD COLUMN fails if the column already exists, so this step must
					// run only once per file, and the stored version ensures that.
					mSQLiteDatabase.execSQL("ALTER TABLE [lately] ADD COLUMN [login_user] NVARCHAR");
					break;
				}
				}
			}
			// The loop ends with version at 4, so the stored value is set explicitly to 3, the
			// last step that has work.
			mSQLiteDatabase.setVersion(3);
		}
	}

	// --------------------facades---------------------
	public void delete(String table, String whereClause, String[] whereArgs) {
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.delete(table, whereClause, whereArgs);
		}
	}

	public void execSQL(String sql) {
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.execSQL(sql);
		}
	}

	public SQLiteDatabase getSQLiteDatabase() {
		return mSQLiteDatabase;
	}

	public void insert(String table, ContentValues values) {
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.insert(table, null, values);
		}
	}

	public Cursor rawQuery(String sql) {
		// Returns null when the database failed to open; callers must handle null and close the
		// cursor.
		return mSQLiteDatabase != null ? mSQLiteDatabase.rawQuery(sql, null) : null;
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return mSQLiteDatabase != null ? mSQLiteDatabase.rawQuery(sql, selectionArgs) : null;
	}

	public void update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.update(table, values, whereClause, whereArgs);
		}
	}
}
