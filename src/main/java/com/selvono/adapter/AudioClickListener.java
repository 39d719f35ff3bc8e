/*
 * Plays a row's audio clip when its button is tapped, using a local copy when one exists. The
 * URL's last path segment names the file in the default file folder. If that file is there, a new
 * MediaPlayer plays it and the button shows an animated drawable until PlaybackCompletionListener
 * restores the still icon and frees the player. Otherwise the full URL is downloaded and
 * AudioDownloadCallback plays the result.
 */
package com.selvono.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.selvono.R;
import com.selvono.net.FilePathUtils;
import com.selvono.net.OkHttpManager;

import java.io.File;
import java.io.IOException;

final class AudioClickListener implements OnClickListener {
final SubjectAdapter adapter;
private final String audioUrl;
private final SubjectViewHolder holder;

AudioClickListener(final SubjectAdapter adapter, final String audioUrl, final SubjectViewHolder holder) {
    this.adapter = adapter;
    this.audioUrl = audioUrl;
    this.holder = holder;
}

@Override
public final void onClick(final View view) {
    String tempAudioUrl = audioUrl;
    // Keeps only the text after the last slash, e.g. "a/b/v1.amr" becomes "v1.amr"; a URL with no
    // slash, or one ending in a slash, is used whole.
    if (!TextUtils.isEmpty(tempAudioUrl)) {
        final int lastIndexOf = tempAudioUrl.lastIndexOf("/");
        if (lastIndexOf >= 0 && lastIndexOf < tempAudioUrl.length() - 1) {
            tempAudioUrl = tempAudioUrl.substring(lastIndexOf + 1,
                    tempAudioUrl.length());
        }
    }
    final File file = new File(FilePathUtils.getInstance()
            .getDefaultFilePath(), tempAudioUrl);

    if (file.exists()) {
        // 播放动画
        MediaPlayer mPlayer;
        Drawable drawable;
        // 播放音频功能
        mPlayer = new MediaPlayer();
        drawable = adapter.context.getResources().getDrawable(
                R.drawable.anim_play_btn_bg);

        // setCompoundDrawables draws with the bounds exactly as set, so without this the icon
        // would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight()); // 设置边界
        final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;

        // Each failure before start frees the player and returns, leaving the button icon
        // unchanged.
        try {
            mPlayer.setDataSource(file.getAbsolutePath());
            mPlayer.prepare();
            mPlayer.setOnCompletionListener(
                    new PlaybackCompletionListener(this, animationDrawable, holder));
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
            mPlayer.release();
            return;
        } catch (final SecurityException e) {
            e.printStackTrace();
            mPlayer.release();
            return;
        } catch (final IllegalStateException e) {
            e.printStackTrace();
            mPlayer.release();
            return;
        } catch (final IOException e) {
            e.printStackTrace();
            mPlayer.release();
            return;
        }
        mPlayer.start();
        holder.audioButton.setCompoundDrawables(drawable, null, null, null);
        animationDrawable.start();
    } else {
        // 下载完成后直接播放
        // Downloads from the full audioUrl. The callback plays the downloaded file directly.
        OkHttpManager.download(adapter.context).setUrl(audioUrl).execute(new AudioDownloadCallback(this, holder));
    }
}
}
