/*
 * Forwards every click to LogActivity.hideDetailOrFinish; no other state is touched here.
 */
package com.selvono.app.other;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    final LogActivity activity;


    RefreshClickListener(LogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideDetailOrFinish();
    }
}
