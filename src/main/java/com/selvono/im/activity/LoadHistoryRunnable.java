package com.selvono.im.activity;

import com.selvono.im.entity.IMMessage;

import java.util.List;

/**
 * Replaces ChatActivity.initialMessages on whichever thread runs it.
 */
final class LoadHistoryRunnable implements Runnable {
    final ChatActivity activity;
    LoadHistoryRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // If the first message has a positive hisFlag, the list comes from access$2500. An empty
        // list, or any other case, is rebuilt through loadHistoryMessages.
        if (ChatActivity.initialMessages.size() > 0
                && ChatActivity.initialMessages.get(0).hisFlag > 0) {
            ChatActivity chatActivity = activity;
            List<IMMessage> list = ChatActivity.initialMessages;
            ChatActivity.initialMessages = ChatActivity.access$2500();
        } else {
            ChatActivity.initialMessages = activity
                    .loadHistoryMessages(ChatActivity.initialMessages);
        }
    }
}
