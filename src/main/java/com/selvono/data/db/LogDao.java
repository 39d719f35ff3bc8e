/*
 * Reads and writes rows of the log table in log.db, each carried as a LogItem. insertLog stores
 * one entry, queryLogs returns the most recent matches in oldest-first order, and clearLogs
 * empties the table.
 */
package com.selvono.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class LogDao {

    private LogDatabaseHelper dbHelper;

    public LogDao(Context context) {
        dbHelper = LogDatabaseHelper.getInstance(context);
    }

    public final List<LogItem> queryLogs(int rank, String belongClass) {
        List<LogItem> logItems = new ArrayList<LogItem>();
        SQLiteDatabase rdb = dbHelper.getReadableDatabase();
        if (rdb.isOpen()) {
            // Keeps entries at or above rank whose tag contains belongClass; the LIKE pattern
            // treats any % or _ inside belongClass as wildcards. Only the 50 highest a_id values,
            // the newest inserts, are read.
            String sql = "select * from log where level >= " + rank + " and tag like ? order by a_id desc limit 0,50";
            Cursor cursor = rdb.rawQuery(sql, new String[]{"%" + belongClass + "%"});
            while (cursor.moveToNext()) {
                int level = cursor.getInt(cursor.getColumnIndex("level"));
                long dt = cursor.getLong(cursor.getColumnIndex("date"));
                String tag = cursor.getString(cursor.getColumnIndex("tag"));
                String msg = cursor.getString(cursor.getColumnIndex("msg"));
                // Inserting at index 0 reverses the descending cursor, so the list runs oldest to
                // newest: rows with a_id 120, 119, 118 come back as 118, 119, 120.
                logItems.add(0, new LogItem(level, dt, tag, msg));
            }
            cursor.close();
        }
        return logItems;
    }

    public final void clearLogs() {
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        wdb.delete("log", null, null);
    }

    public final void insertLog(LogItem item) {
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("level", item.level);
        values.put("date", item.dt);
        values.put("tag", item.tag);
        values.put("msg", item.msg);
        wdb.insert("log", null, values);
    }

    public static class LogItem {
        public int level;
        public long dt;
        public String tag;
        public String msg;

        public LogItem(int level, long dt, String tag, String msg) {
            this.level = level;
            this.dt = dt;
            this.tag = tag;
            this.msg = msg;
        }
    }
}
