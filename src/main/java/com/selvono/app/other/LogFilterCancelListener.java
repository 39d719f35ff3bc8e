/*
 * Cancel handler of the log filter dialog: it only hides the soft keyboard, using the window token
 * of the dialog's EditText, and leaves the current filter unchanged. That EditText is the one
 * LogFilterClickListener created.
 */
package com.selvono.app.other;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Cancel button of LogFilterDialog.
 *
 */
final class LogFilterCancelListener implements DialogInterface.OnClickListener {

    final LogFilterClickListener owner;

    private final EditText editText;


    LogFilterCancelListener(LogFilterClickListener owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InputMethodManager inputMethodManager = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
