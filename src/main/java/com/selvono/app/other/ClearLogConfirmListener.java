/*
 * Runs when the clear-logs dialog is confirmed, reaching the log activity through its owning click
 * listener and calling its clearLogs.
 */
package com.selvono.app.other;

import android.content.DialogInterface;

/**
 * Confirmed.
 *
 */
final class ClearLogConfirmListener implements DialogInterface.OnClickListener {

    final ClearLogConfirmClickListener owner;


    ClearLogConfirmListener(ClearLogConfirmClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.clearLogs();
    }
}
