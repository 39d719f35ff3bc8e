/*
 * Wraps a task so that, when it returns or throws, its SerialExecutor starts the next queued task.
 */
package com.selvono.utils;

final class SerialRunnable implements Runnable {

	private final Runnable runnable;
	final SerialExecutor serialExecutor;


	SerialRunnable(SerialExecutor serialExecutor,
			Runnable runnable) {
		this.serialExecutor = serialExecutor;
		this.runnable = runnable;
	}

	@Override
	public final void run() {
		try {
			this.runnable.run();
			return;
		} finally {
			this.serialExecutor.scheduleNext();
		}
	}

}
