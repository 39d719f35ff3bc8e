/*
 * Timer task that asks the input method manager to show the soft keyboard for one EditText; it is
 * the counterpart of HideKeyboardTask.
 */
package com.selvono.app.other;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
    private final EditText input;
    final BaseActivity activity;

    ShowKeyboardTask(BaseActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void run() {
        final InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.input, -1);
    }
}
