/*
 * Timer job behind RemindService's once-a-minute poll; it runs on the Timer thread and hands the
 * real work to the service's handler.
 */
package com.selvono.remind;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

/**
 * 定时任务：已被新任务取代时取消，否则通知Handler查询日程表
 */
final class ReminderTask extends TimerTask {
    private int scheduleId;
    final RemindService service;

    public ReminderTask(RemindService service, int scheduleId) {
        this.service = service;
        this.scheduleId = scheduleId;
    }

    @Override
    public final void run() {
        synchronized (service) {
            // A newer onStartCommand has raised scheduleId, so this task stops for good and leaves
            // polling to the newer task.
            if (scheduleId != service.scheduleId) {
                this.cancel();
                return;
            }
            System.out.println("当前时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            // ReminderHandler ignores the message's what value, so -1 only triggers a lookup.
            service.handler.sendEmptyMessage(-1);
        }
    }
}
