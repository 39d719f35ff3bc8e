/*
 * Completion listener bound to a RecordingFunc. Its handler does nothing when a MediaPlayer
 * finishes.
 */
package com.selvono.access.js;

import android.media.MediaPlayer;

final class RecordCompletionListener implements MediaPlayer.OnCompletionListener {

	/**
	 * @Description : RecordingFunc
	 */
	final RecordingFunc recordingFunc;

	RecordCompletionListener(RecordingFunc recordingFunc) {
		this.recordingFunc = recordingFunc;
	}
	
	@Override
	public final void onCompletion(MediaPlayer arg0) {
	}
}
