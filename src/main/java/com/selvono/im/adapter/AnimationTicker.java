/*
 * Background task that drives the voice-playing animation: twice per tick it waits 500 ms and
 * posts a numbered empty message to the adapter's refreshHandler, then posts 500 to restore the
 * normal image.
 */
package com.selvono.im.adapter;

import com.selvono.utils.LogUtil;

final class AnimationTicker implements Runnable
{
    private final int ticks;
    final AudioCompletionListener listener;

    AnimationTicker(AudioCompletionListener audioCompletionListener, int i)
    {
        this.listener = audioCompletionListener;
        this.ticks = i;
    }

    @Override
    public final void run()
    {
        try
        {
            // 动画
            for (int i = 0; i < (this.ticks * 2); i++)
            {
                // For ticks = 3 this sends what = 1..6 over about 3 seconds; an interrupt jumps to
                // the catch and skips the final 500 message.
                Thread.sleep(500L);
                this.listener.adapter.refreshHandler.sendEmptyMessage(i + 1);
            }
            // 恢复为正常显示的图片
            this.listener.adapter.refreshHandler.sendEmptyMessage(500);
        }
        catch (InterruptedException ite)
        {
            LogUtil.exception(ite);
        }
    }
}
