/*
 * Header cancel action for AccessCloundVolActivity: reports an empty error to the activity's
 * callback, if there is one, and closes the activity.
 */
package com.selvono.access.activity;

import com.selvono.widget.ActionCallback;

final class CancelListener implements ActionCallback {
    final AccessCloundVolActivity  activity;
    CancelListener(AccessCloundVolActivity activity){
        this.activity = activity;
    }
    @Override
    public void onAction() {
        if (this.activity.callback != null) {
            this.activity.callback.onError("");
        }
        this.activity.finish();
    }
}
