/*
 * Applies the text typed in the log filter dialog: it hides the keyboard, stores the trimmed text
 * as the filter, updates the action bar title, saves it under "log_filter" and reloads the logs.
 */
package com.selvono.app.other;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selvono.data.PreferenceUtils;

/**
 * OK button of LogFilterDialog.
 *
 */
final class LogFilterConfirmListener implements DialogInterface.OnClickListener {

    final LogFilterClickListener owner;

    private final EditText editText;


    LogFilterConfirmListener(LogFilterClickListener owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InputMethodManager inputMethodManager = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // Trimming turns input of only spaces into the empty filter, which LogReceiver's contains
        // check matches against any tag.
        owner.activity.logFilter = editText.getText().toString().trim();
        if (!owner.activity.logFilter.isEmpty()) {
        	// For example the filter "net" gives the title "日志(net)".
        	owner.activity.actionBar.setTitle("日志(" + owner.activity.logFilter + ")" );
        } else {
        	owner.activity.actionBar.setTitle("日志");
        }
        PreferenceUtils.getInstance().putString("log_filter", owner.activity.logFilter);
        owner.activity.reloadLogs();
    }
}
