/*
 * Replaces the whole stored reminder list with the given items, so the table that ReminderHandler
 * queries matches the list.
 */
package com.selvono.remind;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selvono.remind.model.ReminderItem;

import java.util.ArrayList;

/**
 * 时间提醒业务类
 */
public final class ReminderManager {
    // 保存时间提醒内容
    public static void replaceAll(Context context, ArrayList<ReminderItem> arrayList) {
        // A null list leaves the table untouched, while an empty list just clears it.
        if (arrayList != null) {
            SQLiteDatabase db = new ReminderDbHelper(context).getReadableDatabase();
            // Every existing row is deleted first, so afterwards the table holds exactly the
            // list's items; the note column is left null.
            db.execSQL("delete from remind_event ;");
            db.close();
            for (int i = 0; i < arrayList.size(); i++) {
                ReminderItem reminderItem = arrayList.get(i);
                // Each insert opens and closes its own database connection.
                db = new ReminderDbHelper(context).getReadableDatabase();
                db.execSQL("insert into remind_event (alarmTime , description) values (?,?);", new String[]{reminderItem.getAlarmTime(), reminderItem.getDescription()});
                db.close();
            }
        }
    }
}
