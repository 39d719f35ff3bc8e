/*
 * Action callback that closes the stored BaseActivity when triggered, for any place that expects
 * an ActionCallback.
 */
package com.selvono.app.other;

import com.selvono.widget.ActionCallback;

final class FinishActivityCallback implements ActionCallback {
    final BaseActivity activity;

    FinishActivityCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        this.activity.finish();
    }
}
