package com.selvono.app.other;

import android.view.View;

/**
 * The action bar's right button: choose the log level.
 *
 */
final class ClearLogClickListener implements View.OnClickListener {

    final LogActivity activity;


    ClearLogClickListener(LogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showLevelDialog();
    }
}
