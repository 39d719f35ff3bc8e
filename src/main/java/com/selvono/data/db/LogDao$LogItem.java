package com.selvono.data.db;

/**
 * One row of the log table. dt is stored in the date column.
 */
public class LogDao$LogItem {
    public int level;
    public long dt;
    public String tag;
    public String msg;

    public LogDao$LogItem(int level, long dt, String tag, String msg) {
        this.level = level;
        this.dt = dt;
        this.tag = tag;
        this.msg = msg;
    }
}
