/*
 * Download listener for a recording. Start, progress and error are ignored, and a finished
 * download is played at once from its absolute path with a new MediaPlayer.
 */
package com.selvono.access.js;

import android.media.MediaPlayer;

import com.selvono.net.DownloadListener2;

import java.io.File;

final class RecordPlaybackCallback implements DownloadListener2 {

	/**
	 * @Description : RecordingFunc
	 */
	final RecordingFunc recordingFunc;

	RecordPlaybackCallback(RecordingFunc recordingFunc) {
		this.recordingFunc = recordingFunc;
	}
	
	@Override
	public final void onError() {
	}

	/**
	 * 开始 start
	 */
	@Override
	public final void onStart() {
	}

	/**
	 * 进度 progress
	 */
	@Override
	public final void onProgress(long curLen) {
	}

	/**
	 * 完成 done
	 */
	@Override
	public final void onSuccess(File file) {
		try {
			String path = file.getAbsolutePath();
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(path);
			// prepare() loads synchronously on the calling thread. Any failure here or in
			// setDataSource is printed, and nothing plays.
			player.prepare();
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
