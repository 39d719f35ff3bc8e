/*
 * Acts the same as FinishActivityCallback: triggering the action calls finish on the stored
 * BaseActivity.
 */
package com.selvono.app.other;

import com.selvono.widget.ActionCallback;

final class FinishActivityCallbackSecond implements ActionCallback {
    final BaseActivity activity;

    FinishActivityCallbackSecond(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        this.activity.finish();
    }
}
