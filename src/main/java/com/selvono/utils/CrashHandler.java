/*
 * Process-wide crash handler with one eagerly built instance. init stores the context and installs
 * it as the default uncaught-exception handler; a crash then schedules the app's launch intent via
 * AlarmManager, may start CrashToastThread to save the log and toast, waits half a second and
 * kills its own process.
 */
package com.selvono.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selvono.data.PreferenceUtils;
import com.selvono.net.FilePathUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Set by init; every crash path reads it, so init must run before any exception reaches this
	 * handler.
	 */
	Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Appends a crash entry to the log file FilePathUtils names, first creating the file and its
	 * directories if missing.
	 */
	String saveCrashLog(Throwable exception) {
		Log.e("error", exception.toString());
		StringBuffer buffer = new StringBuffer();
		String logFileName = FilePathUtils.getInstance().getDefaultLogFileName(
				this.context);
		File logFile = new File(logFileName);
		try {
			// Only a newly created file gets the AppUtils header, so each file starts with one.
			if (!logFile.exists()) {
				logFile.getParentFile().mkdirs();
				logFile.createNewFile();
				buffer.append(AppUtils.getLogFileHeader(this.context));
			}
			StringBuffer crashBuffer = buffer
					.append("\r\n\r\n\r\n\r\ncrash==================================================\r\n");
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			exception.printStackTrace(printWriter);
			// Each entry: blank lines, a divider, the time as yyyy-MM-dd HH:mm:ss with a colon,
			// then the stack trace with line feeds turned into CRLF.
			String logText = crashBuffer
					.append(
							new StringBuilder(String.valueOf(new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss")
									.format(new Date())))
									.append(":\r\n\r\n").toString()).append(
							stringWriter.toString().replace("\n",
									"\r\n")).append("\r\n\r\n").toString();
			FileWriter fileWriter = new FileWriter(logFileName, true);
			fileWriter.write(logText);
			printWriter.close();
			fileWriter.close();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
		return null;
	}

	public final void init(Context baseContext) {
		this.context = baseContext;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable exception) {
		exception.printStackTrace();
		Intent launchIntent = this.context.getPackageManager()
				.getLaunchIntentForPackage(this.context.getPackageName());
		launchIntent.addFlags(67108864);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				this.context, 0, launchIntent, 268435456);
		AlarmManager alarmManager = (AlarmManager) this.context
				.getSystemService("alarm");
		// Restart the app shortly after this process is killed
		alarmManager.set(1,
				System.currentTimeMillis() + 1500L, pendingIntent);
		// Log and toast happen only while this key is missing; storing it makes later crashes skip
		// both.
		if (!PreferenceUtils.getInstance().isContains("is_save_crash_log")) {
			new CrashToastThread(this, exception).start();
			PreferenceUtils.getInstance().putString("is_save_crash_log", "a");
		}
		try {
			Thread.sleep(500L);
		} catch (InterruptedException ignored) {
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private final static CrashHandler instance = new CrashHandler();

}
