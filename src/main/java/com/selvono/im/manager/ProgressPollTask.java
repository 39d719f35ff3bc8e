/*
 * Timer task that reports transfer progress. For each entry in the file manager's tasks map that
 * has a listener, it reads the bean cached under the same key and asks the manager for that bean's
 * percentage. It then posts a message with the percentage in arg1 and the listener in obj, the
 * layout ProgressHandler unpacks on its looper thread.
 */
package com.selvono.im.manager;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.TimerTask;

/**
 * 从进度列表中查询任务
 * 
 * 
 */
final class ProgressPollTask extends TimerTask {
	
	private final Handler handler;
	final IMFileManager manager;
	
	ProgressPollTask(IMFileManager manager,Handler handler) {
		this.manager = manager;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Iterator<Entry<String, FileTransferTask>> it = manager.tasks.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, FileTransferTask> entry = it.next();
			FileTransferTask task = entry.getValue();
			
			// 查询当前百分比
			synchronized (manager.savedBeans) {
				IMFileManager.FileBean bean = (IMFileManager.FileBean) manager.beanCache.get(entry.getKey());
				if(task.listener!=null){
					Message msg = handler.obtainMessage();
					msg.arg1 = manager.getTransPercentage(bean.id);
					msg.obj = task.listener;
					handler.sendMessage(msg);
				}
			}
			
		}
	}
	
}
