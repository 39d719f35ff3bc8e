/*
 * Opens a text dialog for editing the log tag filter. The EditText is prefilled with the current
 * filter and passed to both buttons' listeners, so confirm can read it and both can hide the
 * keyboard from its window.
 */
package com.selvono.app.other;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

/**
 * The button to filter logs.
 *
 */
final class LogFilterClickListener implements View.OnClickListener {

    final LogActivity activity;


    LogFilterClickListener(LogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final EditText editText = new EditText(activity.activityContext);
        editText.setText(activity.logFilter);
        new AlertDialog.Builder(activity.activityContext).setTitle("")
        		  .setView(editText)
        		  .setPositiveButton("确定", new LogFilterConfirmListener(this, editText))
                  .setNegativeButton("取消", new LogFilterCancelListener(this, editText)).show();
    }
}
