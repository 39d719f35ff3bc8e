/*
 * Receives new-message broadcasts for the system-message screen and keeps only messages whose
 * target is "kingnode". Each kept message is inserted at the top of the list, and the action bar's
 * right text becomes "清空" (clear). IMMsgCenter.noticeList is then called with the type of a User
 * built for that system target.
 */
package com.selvono.im.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvono.im.entity.IMMessage;
import com.selvono.im.entity.User;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.util.IMPubConstant;

final class SysMsgReceiver extends BroadcastReceiver {

    final SysMsgActivity sysMsgActivity;

    SysMsgReceiver(SysMsgActivity activity) {
        this.sysMsgActivity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (IMPubConstant.ACTION_NEW_MESSAGE.equals(action)) {
            IMMessage message = (IMMessage) intent.getParcelableExtra("immessage.key");
            // Other actions, a null message and other targets are ignored.
            if (message != null && message.targetId.equals("kingnode")) {
                sysMsgActivity.actionBar.setRightTxt("清空");
                sysMsgActivity.messages.add(0, message);
                sysMsgActivity.messageAdapter.notifyDataSetChanged();
                IMMsgCenter.noticeList(sysMsgActivity.context, 0, 0, new User("kingnode", "系统消息", -1, "").type, message);
            }
        }
    }
}
