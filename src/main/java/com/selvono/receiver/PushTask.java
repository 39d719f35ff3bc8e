package com.selvono.receiver;

import android.os.Message;

final class PushTask implements Runnable {
    final MessageSyncTask pushTask;

    PushTask(MessageSyncTask task) {
        pushTask = task;
    }

    @Override
    public final void run() {
        Message message = pushTask.wrapper.receiver.mHandler.obtainMessage();
        message.what = 1;
        pushTask.wrapper.receiver.mHandler.sendMessage(message);
    }
}
