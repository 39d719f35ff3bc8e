/*
 * Runnable that AudioCompletionListener starts on its own thread: it looks up the chosen voice
 * message's file record and plays its path through the adapter, and plays nothing when there is no
 * FileBean.
 */
package com.selvono.im.adapter;

import com.selvono.im.entity.IMMessage;
import com.selvono.im.manager.IMFileManager;

final class PathLoader implements Runnable {
	private final IMMessage message;
	final AudioCompletionListener listener;

	PathLoader(AudioCompletionListener audioCompletionListener, IMMessage message) {
		this.listener = audioCompletionListener;
		this.message = message;
	}

	@Override
	public final void run() {
		IMFileManager.FileBean fileBean = this.listener.adapter.fileManager.getFileBeanById(this.message.fileId);
		if (fileBean != null) {
			this.listener.adapter.playVoice(fileBean.path);
		}
	}
}
