/*
 * Keeps received push messages in the push_msg table, keyed by message id and user, so callers can
 * check whether a message was already stored before handling it again.
 */
package com.selvono.msgsync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class PushMessageStore {

	private MsgSyncDbHelper dbHelper;

	public PushMessageStore(Context app) {
		dbHelper = MsgSyncDbHelper.getInstance(app);
	}

	public final void saveMessage(final String mid, final String user, final String sender, final String time, 
			final String version, final String type, final String content) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Deleting any row with the same mid and user before the insert keeps at most one row
			// per pair, so saving a repeat replaces the old row.
			db.delete("push_msg", "[mid]=? AND [user]=?",
					new String[] { mid, user });
			ContentValues values = new ContentValues();
			values.put("mid", mid);
			values.put("user", user);
			values.put("sender", sender);
			values.put("time", time);
			values.put("version", version);
			values.put("type", type);
			values.put("content", content);
			db.insert("push_msg", null, values);
		}
	}
	
	public final boolean hasMessage(final String mid, final String user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("SELECT * FROM [push_msg] WHERE [mid]=? AND [user]=?",
					new String[] { mid, user });
			if (cursor != null) {
				try {
					// One matching row is enough, and the finally block closes the cursor even on
					// that early return.
					if (cursor.moveToNext()) {
						return true;
					}
				} finally {
					cursor.close();
				}
			}
		}
		return false;
	}
}
