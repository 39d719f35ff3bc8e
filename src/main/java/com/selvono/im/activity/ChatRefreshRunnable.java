/*
 * Resets the chat screen's recording UI on whichever thread runs this Runnable.
 */
package com.selvono.im.activity;

final class ChatRefreshRunnable implements Runnable {
    
    final BaseChatActivity chatActivity;

    ChatRefreshRunnable(BaseChatActivity baseChatActivity) {
        this.chatActivity = baseChatActivity;
    }

    @Override
    public final void run() {
        chatActivity.resetRecordUi();
    }
}
