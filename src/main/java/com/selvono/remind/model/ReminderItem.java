/*
 * Plain holder for one reminder row: alarmTime, which ReminderHandler compares as a yyyy-MM-dd
 * HH:mm string, and the description shown in the notification.
 */
package com.selvono.remind.model;

/**
 * 时间提醒实体类
 */
public final class ReminderItem {

    private String alarmTime;
    private String description;

    public final String getAlarmTime() {
        return alarmTime;
    }

    public final void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }
}
