/*
 * Hands one push message to the receiver's handler by storing it in the receiver's pendingMessage
 * field and then delivering a Message with what = 1.
 */
package com.selvono.receiver;

import android.os.Message;

import org.json.JSONObject;

/**
 * Runs on the handler's thread, so pendingMessage is set and read in one step.
 */
final class PushTask implements Runnable {
    final MessageSyncTask pushTask;
    private final JSONObject pendingMessage;

    PushTask(MessageSyncTask task, JSONObject pendingMessage) {
        pushTask = task;
        this.pendingMessage = pendingMessage;
    }

    @Override
    public final void run() {
        pushTask.wrapper.receiver.pendingMessage = pendingMessage;
        Message message = pushTask.wrapper.receiver.mHandler.obtainMessage();
        message.what = 1;
        // dispatchMessage calls the handler's handleMessage directly instead of enqueuing the
        // message.
        pushTask.wrapper.receiver.mHandler.dispatchMessage(message);
    }
}
