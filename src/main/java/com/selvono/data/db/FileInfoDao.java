/*
 * Maps files to stored JSON records in the file_info table of the main database. Each save first
 * deletes the rows that share its key, either the path or the sha, then inserts one row, so that
 * key stays unique. Lookups return a column from the first matching row, or null.
 */
package com.selvono.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class FileInfoDao {

    private AppDatabaseHelper dbHelper;

    public FileInfoDao(Context context) {
        dbHelper = AppDatabaseHelper.getInstance(context);
    }

    public final long saveByFilePath(String json, String sha, String filePath, String fileSize) {
        // Stays -1 when the database is not open; insert also returns -1 on failure.
        long newRowId = -1;
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        if (wdb.isOpen()) {
            // Only rows with the same path are removed, so other rows with the same sha can
            // remain.
            wdb.delete("file_info", "filePath=?", new String[]{filePath});
            ContentValues values = new ContentValues();
            values.put("json", json);
            values.put("sha", sha);
            values.put("filePath", filePath);
            values.put("fileSize", fileSize);
            newRowId = wdb.insert("file_info", null, values);
        }
        return newRowId;
    }

    public final String getFilePathBySha(String sha) {
        SQLiteDatabase rdb = dbHelper.getReadableDatabase();
        if (rdb.isOpen()) {
            String sql = "select filePath from file_info where sha=?";
            Cursor cursor = rdb.rawQuery(sql, new String[]{sha});
            try {
                // There is no ORDER BY, so when several rows share a sha, SQLite decides which
                // path comes back.
                if (cursor != null && cursor.moveToNext()) {
                    String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                    return filePath;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    public final String getJsonByPathAndSize(String path, String size) {
        SQLiteDatabase rdb = dbHelper.getReadableDatabase();
        if (rdb.isOpen()) {
            // Sizes are stored as text, so size must match the saved string exactly: "1024" does
            // not match "1024.0".
            String sql = "select * from file_info where filePath=? and fileSize=?";
            Cursor cursor = rdb.rawQuery(sql, new String[]{path, size});
            try {
                if (cursor != null && cursor.moveToNext()) {
                    String json = cursor.getString(cursor.getColumnIndex("json"));
                    return json;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
    
    public final long saveBySha(String json, String sha, String filePath, String fileSize) {
    	long newRowId = -1;
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        if (wdb.isOpen()) {
            // Mirrors saveByFilePath but keys on sha, so several rows may end up sharing one path.
            wdb.delete("file_info", "sha=?", new String[]{sha});
            ContentValues values = new ContentValues();
            values.put("json", json);
            values.put("sha", sha);
            values.put("filePath", filePath);
            values.put("fileSize", fileSize);
            newRowId = wdb.insert("file_info", null, values);
        }
        return newRowId;
    }
}
