/*
 * Opens log.db at version 1 through one cached helper built on the application context; onCreate
 * replays onUpgrade from 0 to create the log table.
 */
package com.selvono.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LogDatabaseHelper extends SQLiteOpenHelper {

    private static LogDatabaseHelper instance;

    private LogDatabaseHelper(Context context) {
        super(context, "log.db", null, 1);
    }

    public static LogDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        onUpgrade(db, 0, 1);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int i, int j) {
        // The loop covers old through new version inclusive and runs the step for k+1. For
        // onCreate's (0, 1), it runs step 1, which creates log, then step 2, which has no case.
        for (int k = i; k <= j; k++) {
            int l = k + 1;
            switch (l) {
                case 1: {
                    String sql = "CREATE TABLE IF NOT EXISTS [log] (a_id INTEGER PRIMARY KEY autoincrement, level INTEGER, date INTEGER, tag VARCHAR, msg VARCHAR);";
                    db.execSQL(sql);
                    break;
                }
            }
        }
    }

}
