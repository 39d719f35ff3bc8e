/*
 * Turns the what codes posted by a download task into listener calls on the handler's thread: 1
 * means the file is complete and -1 means it failed.
 */
package com.selvono.im.manager;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class DownloadHandler extends Handler {
	final FileDownloadTask task;
	
	DownloadHandler(FileDownloadTask task) {
		this.task = task;
	}
	
	@Override
    public final void dispatchMessage(Message msg) {
		if(task.listener != null) {
			switch (msg.what) {
				case 1:	
					// Success carries an empty result string, and progress then jumps to 100.
					task.listener.onSuccess("");
					task.listener.onProgress(100);
					break;
				case -1:{
					StringBuilder append = new StringBuilder(String.valueOf(new File(task.fileBean.path).getName())).append(task.transferManager.context.getResources().getString(2131165474));
					task.listener.onError();
				}
					break;									
				default:
					break;
			}
		}
	}
}
