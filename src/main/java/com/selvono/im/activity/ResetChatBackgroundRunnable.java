/*
 * Restores the record button's voiceanimbg background and hides the recording panel. These are the
 * same UI steps RecordStopRunnable performs, but this sends nothing and leaves the timer alone.
 */
package com.selvono.im.activity;

import android.view.View;
import com.selvono.R;

final class ResetChatBackgroundRunnable implements Runnable {
    
    final BaseChatActivity chatActivity;

    ResetChatBackgroundRunnable(BaseChatActivity baseChatActivity) {
        this.chatActivity = baseChatActivity;
    }

    @Override
    public final void run() {
        chatActivity.btnRecord.setBackgroundResource(R.drawable.voiceanimbg);
        chatActivity.recordLayout.setVisibility(View.GONE);
    }
}
