/*
 * Delivers AsyncTaskResult messages on its construction thread's Looper: what 1 finishes the task
 * with the first value, what 2 reports all values as progress.
 */
package com.selvono.utils;

import android.os.Handler;
import android.os.Message;

final class InternalHandler extends Handler {

	InternalHandler() {
	}

	@SuppressWarnings({"unchecked"})
	@Override
	public final void handleMessage(Message msg) {
		AsyncTaskResult<?> taskResult = (AsyncTaskResult<?>) msg.obj;
		switch (msg.what) {
		case 1:
			taskResult.task.finish(taskResult.data[0]);
			break;
		case 2:
			taskResult.task.onProgressUpdate(taskResult.data);
			break;
		}
	}
	
}
