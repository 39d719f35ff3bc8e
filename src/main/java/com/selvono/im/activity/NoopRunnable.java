/*
 * Holds a chat activity reference but does nothing when run.
 */
package com.selvono.im.activity;

final class NoopRunnable implements Runnable {
    
    final BaseChatActivity chatActivity;

    NoopRunnable(BaseChatActivity baseChatActivity) {
        this.chatActivity = baseChatActivity;
    }

    @Override
    public final void run() {
    }
}
