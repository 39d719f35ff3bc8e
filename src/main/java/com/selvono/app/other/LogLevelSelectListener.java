/*
 * Turns the index picked in the log level dialog into an android.util.Log level, saves it under
 * "log_level" and reloads the logs.
 */
package com.selvono.app.other;

import android.content.DialogInterface;
import android.util.Log;

import com.selvono.data.PreferenceUtils;

/**
 * LogLevelDialog's callback.
 *
 */
final class LogLevelSelectListener implements DialogInterface.OnClickListener {

    final LogActivity activity;


    LogLevelSelectListener(LogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indexes 0 to 4 map to VERBOSE through ERROR in rising severity; any other index keeps
        // the current level, which is still saved and reloaded.
        switch (which) {
        case 0:
            activity.logLevel = Log.VERBOSE;
            break;
        case 1:
            activity.logLevel = Log.DEBUG;
            break;
        case 2:
            activity.logLevel = Log.INFO;
            break;
        case 3:
            activity.logLevel = Log.WARN;
            break;
        case 4:
            activity.logLevel = Log.ERROR;
            break;
        }
        PreferenceUtils.getInstance().putInt("log_level", activity.logLevel);
        activity.reloadLogs();
    }
}
