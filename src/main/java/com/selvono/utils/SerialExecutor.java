/*
 * Executor that runs submitted tasks one at a time, in submission order, on AsyncTask's thread
 * pool.
 */
package com.selvono.utils;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
final class SerialExecutor implements Executor {
	
	final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
	Runnable active;

	SerialExecutor() {
		
	}

	protected final synchronized void scheduleNext() {
		// Moves the next queued task into active and starts it; an empty queue leaves active null
		// so the next execute starts at once.
		if ((this.active = this.tasks.poll()) != null) {
			AsyncTask.THREAD_POOL_EXECUTOR.execute(this.active);
		}
	}

	@Override
	public final synchronized void execute(Runnable runnable) {
		this.tasks.offer(new SerialRunnable(this, runnable));
		if (this.active == null) {
			scheduleNext();
		}
	}
	
}
