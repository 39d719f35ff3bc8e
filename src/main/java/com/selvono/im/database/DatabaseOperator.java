/*
 * Runs update, delete, insert, execute and two query methods against the database supplied by a
 * DatabaseManager. Every database method fetches the database from the manager again and stores it
 * in the shared database field. The write methods catch any exception, log it through LogUtil and
 * return 0 or nothing. queryOne and queryList let exceptions propagate, but close their cursor in
 * finally. Query rows are turned into objects by a RowMapper, which is called while the cursor
 * sits on each row.
 */
package com.selvono.im.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvono.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseOperator {
	protected String idColumn = "_id";

	// 是否长连接
	private boolean keepOpen = false;

	private DatabaseManager dbManager;

	private SQLiteDatabase database = null;

	private DatabaseOperator() {
	}

	private DatabaseOperator(DatabaseManager dbManager, boolean keepOpen) {
		this.dbManager = dbManager;
		this.keepOpen = keepOpen;
	}

	// ------------------------------------------------- some disposing methods
	public static DatabaseOperator create(DatabaseManager dbManager, boolean keepOpen) {
		return new DatabaseOperator(dbManager, keepOpen);
	}
	
	/**
	 * Accepts null, so a finally block can call it whether or not a cursor was ever opened.
	 */
	public static void closeCursor(Cursor cursor) {
		if (null != cursor) {
			cursor.close();
		}
	}

	// ---------------------------------------------- some db operate methods
	public final int update(String table, ContentValues values,String whereClause, String[] whereArgs) {
		// Holds the number of rows that SQLiteDatabase.update changed; after an exception it stays
		// 0, so callers cannot tell a failure from a where clause that matched no rows.
		int result = 0;
		try {
			database = dbManager.getDatabase();
			result = database.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			LogUtil.exception(e);
		} finally {
			if (!keepOpen) {
				closeCursor(null);
			}
		}
		return result;
	}
	
	public final int delete(String table, String whereClause, String[] whereArgs) {
		// As with update, 0 means either that no rows matched or that the delete failed and was
		// logged.
		int result = 0;
		try {
			database = dbManager.getDatabase();
			result = database.delete(table, whereClause,whereArgs);
		} catch (Exception e) {
			LogUtil.exception(e);
		} finally {
			if (!keepOpen) {
				closeCursor(null);
			}
		}
		return result;
	}

	// 插入记录，返回值始终为0
	public final long insert(String table, ContentValues values) {
		try {
			database = dbManager.getDatabase();
			// The insert is skipped when the database is not open, and no error is raised.
			if(database.isOpen())
			{
				database.insert(table, null, values);
			}
		} catch (Exception e) {
			LogUtil.exception(e);
		} finally {
			if (!keepOpen) {
				closeCursor(null);
			}
		}
		return 0;
	}

	/**
	 * Maps only the first row and returns null when there are no rows. The cursor is closed after
	 * mapping, so mapRow must copy the values it needs.
	 */
	public final <T> T queryOne(RowMapper<T> rowMapper,String sql, String[] whereArgs) {
		T result = null;
		Cursor cursor = null;
		try {
			database = dbManager.getDatabase();
			cursor = database.rawQuery(sql, whereArgs);
			if (cursor.moveToFirst()) {
				cursor.getCount();
				result = rowMapper.mapRow(cursor);
			}
		} finally {
			closeCursor(cursor);
		}
		return result;
	}

	public final void execute(String sql,Object[] objs) {
		try {
			database = dbManager.getDatabase();
			// The values in objs are bound to the ? placeholders of the SQL; this suits statements
			// that return no rows, and an SQL error is only logged.
			database.execSQL(sql, objs);
		} catch (Exception e) {
			LogUtil.exception(e);
		} finally {
			if (!keepOpen) {
				closeCursor(null);
			}
		}
	}

	public final <T> List<T> queryList(RowMapper<T> rowMapper,
			String sql, String[] whereArgs) {
		// Starts empty, so a query that matches no rows returns an empty list, not null.
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			database = dbManager.getDatabase();
			if(database.isOpen())
				cursor = database.rawQuery(sql, whereArgs);
			// A new cursor starts before the first row, so moveToNext visits each row in order,
			// and mapRow reads the current row each time.
			while (cursor.moveToNext()) {
				cursor.getPosition();
				result.add(rowMapper.mapRow(cursor));
			}
		} finally {
			closeCursor(cursor);
		}
		return result;
	}

}
