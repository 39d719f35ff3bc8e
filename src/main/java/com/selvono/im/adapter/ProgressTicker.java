/*
 * Runnable that sends numbered ticks to the adapter's refresh handler, two per unit of count, and
 * then a final 500 message.
 */
package com.selvono.im.adapter;

import com.selvono.utils.LogUtil;

final class ProgressTicker implements Runnable {
    final MessageClickListener outer;
    private final int count;

    ProgressTicker(MessageClickListener outer, int count) {
        this.outer = outer;
        this.count = count;
    }

    @Override
    public void run() {
        try {
            // one tick every 500 ms, numbered from 1; 500 signals completion
            for (int i = 1; i <= (count * 2); i++) {
                Thread.sleep(500);
                outer.adapter.refreshHandler.sendEmptyMessage(i);
            }
            outer.adapter.refreshHandler.sendEmptyMessage(500);
        } catch (InterruptedException e) {
            LogUtil.exception(e);
        }
    }
}
