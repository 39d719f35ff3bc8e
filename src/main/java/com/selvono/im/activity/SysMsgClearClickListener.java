/*
 * Asks for confirmation before clearing system messages. A dialog titled "Friendly reminder" asks
 * whether to clear them all. Cancel only dismisses the dialog, and confirm hands off to
 * SysMsgClearConfirmListener.
 */
package com.selvono.im.activity;

import android.app.AlertDialog;
import android.view.View;

final class SysMsgClearClickListener implements View.OnClickListener {
    
    final SysMsgActivity sysMsgActivity;

    SysMsgClearClickListener(SysMsgActivity sysMsgActivity) {
        this.sysMsgActivity = sysMsgActivity;
    }

    @Override
    public final void onClick(View v) {
        new AlertDialog.Builder(sysMsgActivity.context).setTitle("温馨提示").setMessage("你确定要清空所有系统消息吗？").setNegativeButton("取消",
                null).setPositiveButton("确定", new SysMsgClearConfirmListener(this)).show();
    }
}
