package com.selvono.im.activity;

import android.os.Handler;
import android.os.Message;

final class TimerHandler extends Handler {
    final BaseChatActivity activity;

    TimerHandler(final BaseChatActivity baseChatActivity) {
        this.activity = baseChatActivity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        // Shows recordSeconds as mm:ss, e.g. 75 gives "01:15". The minutes field widens past 99,
        // so 6000 gives "100:00".
        this.activity.recordTimeText.setText(String.format("%02d:%02d", this.activity.recordSeconds / 60, this.activity.recordSeconds % 60));
    }
}
