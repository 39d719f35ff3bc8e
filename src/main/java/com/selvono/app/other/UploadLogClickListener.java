/*
 * Asks before uploading logs: the dialog warns that the logs go to the server, its positive button
 * runs UploadLogConfirmListener and the negative button only closes the dialog.
 */
package com.selvono.app.other;

import android.app.AlertDialog;
import android.view.View;

/**
 * The button to upload logs.
 *
 */
final class UploadLogClickListener implements View.OnClickListener {

    final LogActivity activity;


    UploadLogClickListener(LogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(activity.activityContext).setTitle("")
                .setMessage("日志将上传到服务器")
                .setPositiveButton("确定", new UploadLogConfirmListener(this))
                .setNegativeButton("取消", null).show();
    }
}
