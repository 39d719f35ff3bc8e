/*
 * Android service that polls the reminder table about once a minute. Each start command schedules
 * a ReminderTask on a daemon Timer. That task sends a message to ReminderHandler, which looks for
 * a reminder due in the current minute and posts a notification.
 */
package com.selvono.remind;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;

/**
 * 时间提醒Service
 */
@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class RemindService extends Service {

    // Used as the id for the next notification and incremented by ReminderHandler after each
    // notify, so one reminder does not replace another.
    int notificationId = 0;
    private Timer timer;
    // Generation counter: only the ReminderTask carrying the latest value keeps running, and older
    // tasks cancel themselves on their next run.
    int scheduleId = 0;
    private long period = 60 * 1000;
    Handler handler = new ReminderHandler(this);
    // 判断是否登录
    public static boolean isLogin = false;


    public Context getContext() {
        return RemindService.this;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("RemindService", "onCreate");
        super.onCreate();
        timer = new Timer(true);
    }

    @Override
    public void onDestroy() {
        Log.i("RemindService", "onDestroy");
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.i("RemindService", "onStart");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("RemindService", "onStartCommand");
        // Locked on the service because ReminderTask reads scheduleId under the same lock.
        synchronized (RemindService.this) {
            scheduleId++;
            Log.e("count",scheduleId+"");
            // The first check comes after 3 s, then one every period ms (60 000, one minute).
            timer.schedule(new ReminderTask(RemindService.this, scheduleId),3000, period);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
