/*
 * Ends playback of a locally cached clip started by AudioClickListener: stops the button
 * animation, restores the still audio3 icon with its bounds and releases the finished player.
 */
package com.selvono.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.selvono.R;

final class PlaybackCompletionListener implements OnCompletionListener {
final AudioClickListener parent;
private final AnimationDrawable animationDrawable;
private final SubjectViewHolder holder;

PlaybackCompletionListener(final AudioClickListener parent, final AnimationDrawable animationDrawable, final SubjectViewHolder holder) {
    this.parent = parent;
    this.animationDrawable = animationDrawable;
    this.holder = holder;
}

@Override
public final void onCompletion(final MediaPlayer mp) {
    animationDrawable.stop();
    // Resources come through the click listener's adapter context, the only context this listener
    // can reach.
    final Drawable d = parent.adapter.context.getResources().getDrawable(
            R.drawable.audio3);
    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
    holder.audioButton.setCompoundDrawables(d, null, null, null);
    // 播放完的播放器释放
    mp.release();
}
}
