/*
 * Ends playback of a downloaded clip: it stops the button animation, puts the still audio3 icon
 * back with its bounds set, and releases the player that just finished.
 */
package com.selvono.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.selvono.R;

final class DownloadPlaybackCompletionListener implements OnCompletionListener {
final AudioDownloadCallback parent;
private final AnimationDrawable animationDrawable;
private final SubjectViewHolder holder;

DownloadPlaybackCompletionListener(final AudioDownloadCallback parent, final AnimationDrawable animationDrawable, final SubjectViewHolder holder) {
    this.parent = parent;
    this.animationDrawable = animationDrawable;
    this.holder = holder;
}

@Override
public final void onCompletion(final MediaPlayer mp) {
    animationDrawable.stop();
    // The context is reached through the download callback, its click listener and then the
    // adapter, since this listener holds no context of its own.
    final Drawable d = parent.parent.adapter.context.getResources().getDrawable(
            R.drawable.audio3);
    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
    holder.audioButton.setCompoundDrawables(d, null, null, null);
    // 播放完的播放器释放
    mp.release();
}
}
