/*
 * Handles the right-header button of a confirmation dialog: it finishes the dialog activity,
 * starts a CacheClearThread only when the action is "clearDevice", and then logs out through
 * ActivityStack using the activity's dialogContext.
 */
package com.selvono.app.other;

import com.selvono.utils.ActivityStack;
import com.selvono.widget.HeaderRightListener;

/**
 * Dialog box callback.
 *
 */
final class ClearDeviceDialogCallback implements HeaderRightListener {

    private final String action;

    final AlertDialogActivity activity;


    ClearDeviceDialogCallback(AlertDialogActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onRightClick() {
        activity.finish();
        if ("clearDevice".equals(action)) {
            CacheClearThread clearThread = new CacheClearThread(this);
            clearThread.start();
        }
        ActivityStack.getInstance().logout(activity.dialogContext, true);
    }
}
