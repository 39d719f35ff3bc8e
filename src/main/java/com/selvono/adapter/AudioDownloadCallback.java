/*
 * Receives the result of an audio download started by AudioClickListener and plays the downloaded
 * file the same way as a local copy. It swaps in the animated button icon and hands cleanup to
 * DownloadPlaybackCompletionListener. Start, progress and error events are ignored.
 */
package com.selvono.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;

import com.selvono.R;
import com.selvono.net.DownloadListener2;

import java.io.File;
import java.io.IOException;

final class AudioDownloadCallback implements DownloadListener2 {
final AudioClickListener parent;
private final SubjectViewHolder holder;

AudioDownloadCallback(final AudioClickListener parent, final SubjectViewHolder holder) {
    this.parent = parent;
    this.holder = holder;
}

@Override
public final void onError() {
}

@Override
public final void onProgress(final long progress) {
}

@Override
public final void onSuccess(final File downloadedFile) {
    // 播放音频
    MediaPlayer mPlayer;
    Drawable drawable;
    // 播放音频功能
    mPlayer = new MediaPlayer();
    drawable = parent.adapter.context.getResources().getDrawable(R.drawable.anim_play_btn_bg);
    // Bounds are needed because setCompoundDrawables uses them as given.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
            drawable.getMinimumHeight()); // 设置边界
    final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
    // The return after a successful start skips the release below; each caught failure falls
    // through to it so the player is freed.
    try {
        mPlayer.setDataSource(downloadedFile.getAbsolutePath());
        mPlayer.prepare();
        mPlayer.setOnCompletionListener(new DownloadPlaybackCompletionListener(this, animationDrawable, holder));
        mPlayer.start();
        holder.audioButton.setCompoundDrawables(drawable, null, null, null);
        animationDrawable.start();
        return;
    } catch (final IllegalArgumentException e) {
        e.printStackTrace();
    } catch (final SecurityException e) {
        e.printStackTrace();
    } catch (final IllegalStateException e) {
        e.printStackTrace();
    } catch (final IOException e) {
        e.printStackTrace();
    }
    mPlayer.release();
}

@Override
public final void onStart() {
}
}
