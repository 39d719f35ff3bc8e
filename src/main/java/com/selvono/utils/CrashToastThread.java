/*
 * Writes the crash log, then shows a short toast; the thread prepares its own Looper because a
 * toast needs one, and loop blocks until the process dies.
 */
package com.selvono.utils;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread {
	
	final CrashHandler crashHandler;
	private final Throwable throwable;
	
	CrashToastThread(CrashHandler crashHandler, Throwable throwable) {
		this.crashHandler = crashHandler;
		this.throwable = throwable;
	}
	
	@Override
	public final void run() {
		this.crashHandler.saveCrashLog(this.throwable);
		Looper.prepare();
		Toast.makeText(this.crashHandler.context,
				this.crashHandler.context.getString(2131165289),
				Toast.LENGTH_SHORT).show();
		Looper.loop();
	}
}
