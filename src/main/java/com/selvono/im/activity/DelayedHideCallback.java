package com.selvono.im.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Hides the tip view and the im_recycle_tv view for any message it receives.
 */
final class DelayedHideCallback implements Handler.Callback {
    final BaseChatActivity activity;
    DelayedHideCallback(BaseChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        BaseChatActivity.access$4500(activity);
        activity.tipView.setVisibility(View.GONE);
        activity.findViewById(R.id.im_recycle_tv).setVisibility(View.GONE);
        // Returning false lets the Handler still run its own handleMessage.
        return false;
    }
}
