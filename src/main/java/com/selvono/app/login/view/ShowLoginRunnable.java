/*
 * Posted one second after navigation to play the reverse animation, fading the form back in.
 */
package com.selvono.app.login.view;

final class ShowLoginRunnable implements Runnable {
	ShowLoginRunnable(GoHomeRunnable owner) {
		this.owner = owner;
	}

	final GoHomeRunnable owner;

	@Override
	public final void run() {
		this.owner.activity.hideLoginPanel();
	}
}
