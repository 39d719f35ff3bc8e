package com.selvono.im.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.selvono.R;

/**
 * Clears the unread count and hides the unread tip and the im_recycle_tv view for any message it
 * receives.
 */
final class DelayedHideCallback implements Handler.Callback {
    final BaseChatActivity activity;
    DelayedHideCallback(BaseChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        activity.unreadCount = 0;
        activity.unreadLayout.setVisibility(View.GONE);
        activity.findViewById(R.id.im_recycle_tv).setVisibility(View.GONE);
        // Returning false lets the Handler still run its own handleMessage.
        return false;
    }
}
