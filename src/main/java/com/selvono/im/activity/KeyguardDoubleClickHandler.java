/*
 * Overrides dispatchMessage so that every message this handler receives, posted Runnables
 * included, shows a short toast reading "Double-click to chat" instead of its normal handling.
 */
package com.selvono.im.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class KeyguardDoubleClickHandler extends Handler {

    final KeyguardActivity keyguardActivity;

    KeyguardDoubleClickHandler(KeyguardActivity activity) {
        this.keyguardActivity = activity;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        Toast.makeText(keyguardActivity.context2, "双击进行聊天", 0).show();
    }
}
