/*
 * Clears the system-message screen after confirmation. It blanks the action bar's right text,
 * empties the shown list, deletes stored history for target "kingnode", and broadcasts
 * ACTION_DELETE_HISTORY_MESSAGE with that id. SysMsgReceiver filters on the same "kingnode" id, so
 * both must change together.
 */
package com.selvono.im.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.im.util.IMPubConstant;

final class SysMsgClearConfirmListener implements DialogInterface.OnClickListener {
    
    final SysMsgClearClickListener clearButtonListener;

    SysMsgClearConfirmListener(SysMsgClearClickListener clearButtonListener) {
        this.clearButtonListener = clearButtonListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        clearButtonListener.sysMsgActivity.actionBar.setRightTxt("");
        clearButtonListener.sysMsgActivity.messages.clear();
        clearButtonListener.sysMsgActivity.messageAdapter.notifyDataSetChanged();
        MessageHistoryManager.getInstance(clearButtonListener.sysMsgActivity.context).deleteByTarget("kingnode");
        Intent intent = new Intent(IMPubConstant.ACTION_DELETE_HISTORY_MESSAGE);
        intent.putExtra("id", "kingnode");
        clearButtonListener.sysMsgActivity.sendBroadcast(intent);
    }
}
