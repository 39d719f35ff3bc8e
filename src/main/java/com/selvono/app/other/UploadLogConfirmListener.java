/*
 * Runs when the upload dialog is confirmed and calls uploadLogs on the log activity reached
 * through the owning click listener.
 */
package com.selvono.app.other;

import android.content.DialogInterface;

/**
 * The button to upload logs on the dialog.
 *
 */
final class UploadLogConfirmListener implements DialogInterface.OnClickListener {

    final UploadLogClickListener owner;


    UploadLogConfirmListener(UploadLogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.uploadLogs();
    }
}
