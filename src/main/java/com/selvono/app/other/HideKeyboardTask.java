/*
 * Timer task that hides the soft keyboard for whichever view of the activity holds focus when the
 * task runs.
 */
package com.selvono.app.other;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class HideKeyboardTask extends TimerTask {
    final BaseActivity activity;

    HideKeyboardTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = this.activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }
}
