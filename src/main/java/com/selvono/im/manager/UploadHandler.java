/*
 * Turns an upload task's what codes into listener calls on the handler's thread: 1 carries the
 * server's JSON for the finished file and -1 signals failure.
 */
package com.selvono.im.manager;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class UploadHandler extends Handler {
	final FileUploadTask task;
	
	UploadHandler(FileUploadTask task) {
		this.task = task;
	}
	@Override
    public final void dispatchMessage(Message msg) {
		if(task.listener != null) {
			switch (msg.what) {
				case 1:
					// The JSON object is passed in its string form, and progress is then set to
					// 100.
					task.listener.onSuccess(msg.obj+"");
					task.listener.onProgress(100);
					break;
				case -1:{
					StringBuilder append = new StringBuilder(String.valueOf(new File(task.fileBean.path).getName())).append(task.transferManager.context.getResources().getString(2131165473));
					task.listener.onError();
				}
					break;									
				default:
					break;
			}
		}
	}
}
