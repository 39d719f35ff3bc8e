package com.selvono.im.activity;

import com.selvono.im.entity.IMMessage;

import java.util.ArrayList;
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
        // If the first message has a positive hisFlag, the start of the history is reached and the
        // next page is empty. An empty list, or any other case, is rebuilt through
        // loadHistoryMessages.
        if (ChatActivity.initialMessages.size() > 0
                && ChatActivity.initialMessages.get(0).hisFlag > 0) {
            ChatActivity chatActivity = activity;
            List<IMMessage> list = ChatActivity.initialMessages;
            ChatActivity.initialMessages = new ArrayList<IMMessage>();
        } else {
            ChatActivity.initialMessages = activity
                    .loadHistoryMessages(ChatActivity.initialMessages);
        }
    }
}
