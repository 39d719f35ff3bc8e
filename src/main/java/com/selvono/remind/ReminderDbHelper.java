/*
 * Opens remind.db at schema version 1, and on first creation makes the remind_event table with the
 * columns alarmTime, description and note, declared without types.
 */
package com.selvono.remind;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 时间表数据库管理帮助类
 */
public final class ReminderDbHelper extends SQLiteOpenHelper {

    public ReminderDbHelper(Context context) {
        super(context, "remind.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // SQLite accepts untyped columns and stores the values as given; here they are the strings
        // written by ReminderManager.
        db.execSQL("create table remind_event (alarmTime ,description , note);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
