/*
 * Waits two seconds off the UI thread, then broadcasts WebViewActivity_SHOW_UPDATA_SOFT through
 * the presenter's context. It then schedules PushSignalTask every 10 seconds after a first
 * 10-second delay; any failure is only printed.
 */
package com.selvono.app.login.view;

import android.content.Intent;

import java.util.Timer;

final class DelayedBroadcastThread extends Thread{
	DelayedBroadcastThread(OpenHomeRunnable owner) {
		this.owner = owner;
	}

	final OpenHomeRunnable owner;

	@Override
	public final void run() {
		try {
			Thread.sleep(2000L);
			owner.owner.context.sendBroadcast(new Intent("WebViewActivity_SHOW_UPDATA_SOFT"));
			new Timer().schedule(new PushSignalTask(this.owner.owner),
					10000L, 10000L);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
