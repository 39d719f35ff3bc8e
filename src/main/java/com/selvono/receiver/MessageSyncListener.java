/*
 * Each batch of messages delivered to onMessages is wrapped in a MessageSyncTask together with the
 * stored Context and run on the application's shared executor service, off the calling thread.
 */
package com.selvono.receiver;

import android.content.Context;

import com.selvono.AppContext;
import com.selvono.msgsync.MessagesListener;

import org.json.JSONArray;

final class MessageSyncListener implements MessagesListener {
    private final Context context;
    final PushMsgReceiver receiver;

    MessageSyncListener(PushMsgReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public final void onMessages(JSONArray jsonArray) {
        MessageSyncTask task = new MessageSyncTask(this, jsonArray, this.context);
        AppContext.getInstance().executorService.execute(task);
    }
}
