/*
 * Runs on the Timer's thread, not the UI thread. Each tick advances the chat activity's
 * recordSeconds and sends the new count to uiHandler as an Integer message object.
 */
package com.selvono.im.activity;

import android.os.Message;

import java.util.TimerTask;

final class RecordTimerTask extends TimerTask {
    
    final BaseChatActivity chatActivity;

    RecordTimerTask(BaseChatActivity baseChatActivity) {
        this.chatActivity = baseChatActivity;
    }

    @Override
    public final void run() {
        // Recording stops automatically once it reaches 60 seconds
        if (chatActivity.recordSeconds == 59) {
            chatActivity.skipNextRelease = true;
            chatActivity.uiHandler.post(new RecordStopRunnable(this));
        }
        Message msgObj = chatActivity.uiHandler.obtainMessage();
        BaseChatActivity baseChatActivity = chatActivity;
        baseChatActivity.recordSeconds++;
        msgObj.obj = Integer.valueOf(chatActivity.recordSeconds);
        chatActivity.uiHandler.sendMessage(msgObj);
    }
}
