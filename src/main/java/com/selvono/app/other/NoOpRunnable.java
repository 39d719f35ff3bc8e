/*
 * Runnable with an empty run body; when DelayedCallbackAdapter posts it, running it performs no
 * work.
 */
package com.selvono.app.other;

final class NoOpRunnable implements Runnable {
	
	
	final DelayedCallbackAdapter adapter;
	
	NoOpRunnable(DelayedCallbackAdapter delayedCallbackAdapter) {
		adapter = delayedCallbackAdapter;
	}

	@Override
	public void run() {
	}
	
}
