/*
 * Finishes the Map_change_error_Activity it was built with whenever the bound view is clicked;
 * nothing else happens.
 */
package com.selvono.app.other;

import android.view.View;

/**
 * Closes the screen.
 */
final class CloseClickListener implements View.OnClickListener {
    final Map_change_error_Activity activity;

    CloseClickListener(Map_change_error_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
