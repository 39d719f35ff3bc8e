/*
 * Posted by ThrottledAdapter to send one delayed change notification after the throttle window
 * ends.
 */
package com.selvono.im.adapter;

/**
 * 延迟执行的数据变更通知
 */
final class NotifyRunnable implements Runnable {
    
    final ThrottledAdapter adapter;

    /**
     * 构造函数
     * 
     * @param adapter 列表适配器
     */
    NotifyRunnable(ThrottledAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void run() {
        // This re-enters the throttle check. Enough time has normally passed by then, so the
        // notification is sent and the pending flag is cleared.
        this.adapter.notifyDataSetChanged();
    }
}
