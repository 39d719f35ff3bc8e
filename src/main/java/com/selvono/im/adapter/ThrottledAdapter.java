/*
 * Limits change notifications to at most one per 500 ms, merging calls that arrive in between into
 * a single delayed NotifyRunnable. The Handler is created with no Looper argument, so it runs on
 * the thread that built the adapter, which must have a Looper.
 */
package com.selvono.im.adapter;

import android.os.Handler;
import android.widget.BaseAdapter;

/**
 * 当刷新数据的动作合并到500毫秒间隔执行
 */
public abstract class ThrottledAdapter extends BaseAdapter {

    private Handler handler = new Handler();

    private long lastNotifyTime;

    private boolean notifyPending;

    @Override
    public void notifyDataSetChanged() {
        long now = System.currentTimeMillis();
        // Example: with the last dispatch at 1000 ms, a call at 1200 posts a runnable for 300 ms
        // later, a call at 1300 adds nothing, and the runnable at 1500 dispatches.
        if (now - this.lastNotifyTime >= 500) {
            this.notifyPending = false;
            this.lastNotifyTime = now;
            super.notifyDataSetChanged();
        } else {
            if (!this.notifyPending) {
                // The delay is what remains of the 500 ms window since the last dispatch.
                this.handler.postDelayed(new NotifyRunnable(this), 500 - (now - this.lastNotifyTime));
            }
            // Set even when already true, so later calls in the same window post nothing more.
            this.notifyPending = true;
        }
    }
}
