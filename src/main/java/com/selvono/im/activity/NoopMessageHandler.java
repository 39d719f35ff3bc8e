/*
 * Drops every message: dispatchMessage is overridden with an empty body, so neither sent messages
 * nor posted Runnables are ever run.
 */
package com.selvono.im.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

final class NoopMessageHandler extends Handler {

    final BaseChatActivity chatActivity;

    NoopMessageHandler(BaseChatActivity baseChatActivity) {
        this.chatActivity = baseChatActivity;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void dispatchMessage(Message msg) {
    }
}
