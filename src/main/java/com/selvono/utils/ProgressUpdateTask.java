/*
 * Timer task that, under transferTasks' lock, posts the handler one message per listening
 * transfer, with the listener as obj and its percent done as arg1.
 */
package com.selvono.utils;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

final class ProgressUpdateTask extends TimerTask {
	
	private final Handler handler;
	final IMFileManager fileManager;
	

	ProgressUpdateTask(IMFileManager fileManager, Handler handler) {
		this.fileManager = fileManager;
		this.handler = handler;
	}

	@Override
	final public void run() {
		synchronized (this.fileManager.transferTasks) {
		Iterator iterator = this.fileManager.transferTasks
				.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry next = (Map.Entry) iterator.next();
			FileTransferThread task = (FileTransferThread) next.getValue();
			// Tasks without a listener or a cached bean send no message.
			if (task.listener != null) {
				IMFileManager.FileBean bean = (IMFileManager.FileBean) this.fileManager.beanCache.get(next.getKey());
				if (bean != null) {
					Message msg = new Message();
					// Progress as a percentage of the transferred size
					if (bean.size == 0L) {
						msg.arg1 = 0;
					} else {
						// Multiplying in long before dividing avoids overflow and truncation to 0:
						// pos 2560, size 10240 gives 256000 / 10240 = 25.
						msg.arg1 = (int) (bean.pos * 100L / bean.size);
					}
					msg.obj = task.listener;
					this.handler.sendMessage(msg);
				}
			}
		}
		}
	}
	
}
