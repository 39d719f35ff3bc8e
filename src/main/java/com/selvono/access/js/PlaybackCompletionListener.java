/*
 * Completion listener that RecordPlaybackCallback attaches to each player it starts. When playback
 * ends, its handler does nothing.
 */
package com.selvono.access.js;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	/**
	 * @Description : RecordPlaybackCallback
	 */
	final RecordPlaybackCallback playbackCallback;

	PlaybackCompletionListener(RecordPlaybackCallback playbackCallback) {
		this.playbackCallback = playbackCallback;
	}
	
	@Override
	public final void onCompletion(MediaPlayer arg0) {
	}
}
