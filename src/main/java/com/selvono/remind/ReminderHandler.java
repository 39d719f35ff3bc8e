/*
 * Handler that, on any message, looks for a remind_event row whose alarmTime equals the current
 * minute and posts a notification showing its description.
 */
package com.selvono.remind;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.selvono.msgsynclibrary.R;
import com.selvono.remind.model.ReminderItem;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 提醒调度
 */
@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
final class ReminderHandler extends Handler {
    private final RemindService service;

    ReminderHandler(RemindService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Formats now to minute precision. A row matches only if its alarmTime is stored in
        // exactly this yyyy-MM-dd HH:mm form; values with seconds or another layout never match.
        String currDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                new Date());
        ReminderItem item = null;
        Context context = service.getContext();
        SQLiteDatabase db = new ReminderDbHelper(context).getReadableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select alarmTime , description from remind_event where alarmTime = ? ;",
                        new String[]{currDate});
        // Only the first matching row is used, so other reminders set for the same minute get no
        // notification.
        if (cursor.moveToFirst()) {
            item = new ReminderItem();
            item.setAlarmTime(cursor.getString(0));
            item.setDescription(cursor.getString(1));
        }
        cursor.close();
        db.close();
        // With no matching row, item stays null and nothing is posted.
        if (item != null && item.getAlarmTime() != null) {
            int icon = R.drawable.ic_ad;
            NotificationManager mNotificationManager = (NotificationManager) service
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent();
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    service, 0, notificationIntent, 0);
            Notification notification = new Notification();
            notification.icon = icon;
            // Auto-cancel removes the notification when the user taps it, and the default sound
            // plays when it is posted.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.setLatestEventInfo(service,
                    "示例应用", item.getDescription(), pendingIntent);
            // Uses the service's counter as the id and then increments it, so each reminder gets
            // its own notification slot.
            mNotificationManager.notify(service.notificationId, notification);
            service.notificationId++;
        }
    }
}
