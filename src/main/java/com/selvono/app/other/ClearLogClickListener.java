package com.selvono.app.other;

import android.view.View;

/**
 * Clear the log button.
 *
 */
final class ClearLogClickListener implements View.OnClickListener {

    final LogActivity activity;


    ClearLogClickListener(LogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showClearLogConfirm();
    }
}
