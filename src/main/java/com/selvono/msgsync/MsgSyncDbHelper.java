package com.selvono.msgsync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MsgSyncDbHelper extends SQLiteOpenHelper {

	private static MsgSyncDbHelper instance;

	private static final String DB_NAME = "msgsync.db";

	private static final int DB_VERSION = 3;

	private MsgSyncDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static MsgSyncDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MsgSyncDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		onUpgrade(db, 0, DB_VERSION);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		for (; oldVersion <= newVersion; oldVersion++) {
			switch (oldVersion) {
			case 0:
				db.execSQL("CREATE TABLE IF NOT EXISTS [push_msg] ("
						+ "a_id INTEGER PRIMARY KEY autoincrement,"
						+ " mid VARCHAR," + " user VARCHAR,"
						+ " sender VARCHAR," + " time VARCHAR,"
						+ " version VARCHAR," + " type VARCHAR,"
						+ " content VARCHAR);");
				break;

			case 3:
				db.execSQL("CREATE TABLE IF NOT EXISTS [user_collection] ("
						+ "a_id INTEGER PRIMARY KEY autoincrement, "
						+ "json VARCHAR, " + "state INTEGER);");
				break;
			default:
				break;
			}
		}
	}

}
