/*
 * Owns the app's main SQLite database, version 2, through one cached SQLiteOpenHelper. A new file
 * is built by onCreate replaying onUpgrade from version 0, which creates all eight tables; a file
 * at version 1 only gains rili_data. closeDatabase and dropAllTables both discard the cached
 * helper, so the next getInstance opens the file afresh. After a drop, the version reset to 0
 * makes that open rebuild the tables.
 */
package com.selvono.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvono.AppContext;

public final class AppDatabaseHelper extends SQLiteOpenHelper {

	private static AppDatabaseHelper instance;

	private AppDatabaseHelper(Context context) {
		super(context, AppContext.getInstance().getPackageName().replaceAll(".", "_") + ".db", null, 2);
    }

	public static AppDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			// Stores the application context rather than the caller's, so the cached helper does
			// not keep any activity passed in alive.
			instance = new AppDatabaseHelper(context.getApplicationContext());
		} 
		return instance;
	}
	
	public static void closeDatabase() {
		if(instance != null) {
			try {
				// getWritableDatabase opens the file if it is not yet open, so this may open it
				// only to close it. Errors are printed and ignored, and the helper is discarded
				// either way.
				instance.getWritableDatabase().close();
			} catch(Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}
	
	public static void dropAllTables() {
		if(instance != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				db.execSQL("DROP TABLE IF EXISTS [login_account];");
				db.execSQL("DROP TABLE IF EXISTS [mdatas];");
		        db.execSQL("DROP TABLE IF EXISTS [fdatas];");
		        db.execSQL("DROP TABLE IF EXISTS [left_lately];");
		        db.execSQL("DROP TABLE IF EXISTS [file_info];");
		        db.execSQL("DROP TABLE IF EXISTS [im_file_transfer];");
		        db.execSQL("DROP TABLE IF EXISTS [contacts_info];");
		        db.execSQL("DROP TABLE IF EXISTS [rili_data];");
		        // SQLiteOpenHelper calls onCreate when it opens a file whose version is 0, so the
		        // next helper recreates the dropped tables.
		        db.setVersion(0);
			} catch(Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Replays the full upgrade from version 0; the 2 here matches the version passed to the
        // constructor.
        onUpgrade(db, 0, 2);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Switches on the old version, and each case breaks, so at most one case runs: 0 builds
        // everything including rili_data, and 1 adds only rili_data. Every CREATE uses IF NOT
        // EXISTS, so rerunning a case on a partly built file does not fail.
        switch (oldVersion) {
            case 0: {
                String sql = "CREATE TABLE IF NOT EXISTS [login_account] (a_id INTEGER PRIMARY KEY autoincrement, name VARCHAR, pwd VARCHAR, isSavePwd VARCHAR);";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS [mdatas] (a_id INTEGER PRIMARY KEY autoincrement, mid VARCHAR, msid VARCHAR, mtitle VARCHAR, mversion VARCHAR, k1 VARCHAR, msort VARCHAR);";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS [fdatas] (a_id INTEGER PRIMARY KEY autoincrement, fid VARCHAR, fsid VARCHAR, title VARCHAR, k2 VARCHAR, zip VARCHAR, size VARCHAR, zver VARCHAR, status VARCHAR, icon VARCHAR, ver VARCHAR, url VARCHAR, key VARCHAR, mid VARCHAR, newmsg INTEGER, fsort VARCHAR);";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS [left_lately] (a_id INTEGER PRIMARY KEY autoincrement, icon VARCHAR, name VARCHAR, key VARCHAR, url VARCHAR, time VARCHAR);";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS [file_info] (a_id INTEGER PRIMARY KEY autoincrement, json VARCHAR, sha VARCHAR, filePath VARCHAR, fileSize VARCHAR);";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS [im_file_transfer] ([row_id] INTEGER NOT NULL PRIMARY KEY, [type] INTEGER, [path] NVARCHAR, [tmp_name] NVARCHAR, [pos] INTEGER, [size] INTEGER, [sha] NVARCHAR);";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS [contacts_info] (a_id INTEGER PRIMARY KEY autoincrement, id VARCHAR, loginName VARCHAR, userName VARCHAR, email VARCHAR, imageAddress VARCHAR, address VARCHAR, sex VARCHAR, phone VARCHAR, telephone VARCHAR, signature VARCHAR, orgName VARCHAR, post VARCHAR, userId VARCHAR, parentOrgName VAECHAR, userSystem VARCHAR, userType VARCHAR, catalog VARCHAR, pinyin VARCHAR);";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS [rili_data] (a_id INTEGER PRIMARY KEY autoincrement, id VARCHAR);";
                db.execSQL(sql);
                break;
            }
            case 1: {
            	String sql = "CREATE TABLE IF NOT EXISTS [rili_data] (a_id INTEGER PRIMARY KEY autoincrement, id VARCHAR);";
                db.execSQL(sql);
                break;
            }
        }
    }

}
