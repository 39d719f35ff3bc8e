/*
 * Appends newly broadcast log entries to the open log list. Only the new-log action is handled; an
 * entry is added and the adapter refreshed when its level reaches the activity's minimum level and
 * its tag contains the current filter.
 */
package com.selvono.app.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selvono.data.db.LogDao;
import com.selvono.utils.PubConstant;

import java.util.Date;

final class LogReceiver extends BroadcastReceiver {

    final LogActivity activity;


    LogReceiver(LogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PubConstant.ACTION_NEW_LOG.equals(action)) {
            int level = intent.getIntExtra("level", Log.VERBOSE);
            String tag = intent.getStringExtra("tag");
            // For example with logLevel WARN an INFO entry is dropped; a missing level counts as
            // VERBOSE and a missing time as now.
            if (level >= activity.logLevel && tag.contains(activity.logFilter)) {
                long time = intent.getLongExtra("time", new Date().getTime());
                String msg = intent.getStringExtra("msg");
                activity.logItems.add(new LogDao.LogItem(level, time, tag, msg));
                activity.logAdapter.notifyDataSetChanged();
            }
        }
    }
}
