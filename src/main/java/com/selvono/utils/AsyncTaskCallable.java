/*
 * Worker-thread body of an AsyncTask: marks the task as invoked, lowers the thread to background
 * priority, then computes and posts the result.
 */
package com.selvono.utils;

final class AsyncTaskCallable extends WorkerCallable {

	final AsyncTask owner;
	
	AsyncTaskCallable(AsyncTask owner) {
		this.owner = owner;
	}

	@Override
	public final Object call() {
		this.owner.taskInvoked.set(true);
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		return this.owner.postResult(this.owner.doInBackground(this.params));
	}
	
}
