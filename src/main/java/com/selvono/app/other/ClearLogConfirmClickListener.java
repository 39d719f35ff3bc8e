/*
 * Asks for confirmation before clearing logs: a dialog with an empty title and message whose
 * positive button hands off to ClearLogConfirmListener, which clears the log activity's logs,
 * while the negative button only dismisses it.
 */
package com.selvono.app.other;

import android.app.AlertDialog;
import android.view.View;

/**
 * The confirmation of clearing logs.
 *
 */
final class ClearLogConfirmClickListener implements View.OnClickListener {

    final LogActivity activity;


    ClearLogConfirmClickListener(LogActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(activity.activityContext).setTitle("").setMessage("")
                .setPositiveButton("确定", new ClearLogConfirmListener(this))
                .setNegativeButton("取消", null).show();
    }
}
