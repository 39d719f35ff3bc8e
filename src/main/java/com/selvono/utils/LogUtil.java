/*
 * Sends each message to logcat and, while debug is on, also stores it through LogDao and
 * broadcasts it under ACTION_NEW_LOG. The Throwable overloads store only the stack trace text, not
 * msg. init must run before any logging happens with debug set, because writeLog uses the context
 * and DAO that init sets. startLog and stopLog change the flag at runtime.
 */
package com.selvono.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selvono.data.db.LogDao;
import com.selvono.data.db.LogDao.LogItem;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * 日志工具类
 * 增加提供保存日志的功能
 */

public class LogUtil {
	/**
	 * Gates only the stored copy and the broadcast; logcat output happens regardless.
	 */
	public static boolean debug;// 测试和开发时为true ，用户使用时为false
	private static Context appContext;

	private static LogDao logDao;// 用于数据库操作

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
		writeLog(Log.VERBOSE, tag, msg);
	}

	public static void v(String tag, String msg, Throwable tr) {
		Log.v(tag, msg, tr);
		// The stored entry is the stack trace alone; msg goes only to logcat, and the same holds
		// for every overload that takes a Throwable.
		recordThrowable(Log.VERBOSE, tag, tr);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
		writeLog(Log.DEBUG, tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		Log.d(tag, msg, tr);
		recordThrowable(Log.DEBUG, tag, tr);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
		writeLog(Log.INFO, tag, msg);
	}

	public static void i(String tag, String msg, Throwable tr) {
		Log.i(tag, msg, tr);
		recordThrowable(Log.INFO, tag, tr);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
		writeLog(Log.WARN, tag, msg);
	}

	public static void w(String tag, String msg, Throwable tr) {
		Log.w(tag, msg, tr);
		recordThrowable(Log.WARN, tag, tr);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
		writeLog(Log.ERROR, tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
		recordThrowable(Log.ERROR, tag, tr);
	}

	public static void exception(Throwable ex) {
		Log.w("Exception", "", ex);
		recordThrowable(Log.WARN, "Exception", ex);
	}

	private static void recordThrowable(int level, String tag, Throwable tr) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// Renders the full stack trace into a string through the StringWriter.
		tr.printStackTrace(pw);
		pw.close();
		String stack = sw.toString();
		writeLog(level, tag, stack);
	}

	private static void writeLog(int level, String tag, String msg) {
		if (debug) {
			// The same timestamp goes into the database row and the broadcast, so receivers can
			// match the two.
			Date now = new Date();
			LogItem l = new LogItem(level, now.getTime(), tag, msg);
			logDao.insertLog(l);

			Intent logIntent = new Intent(PubConstant.ACTION_NEW_LOG);
			logIntent.putExtra("time", now.getTime());
			logIntent.putExtra("level", level);
			logIntent.putExtra("tag", tag);
			logIntent.putExtra("msg", msg);
			appContext.sendBroadcast(logIntent);
		}
	}

	public static void init(Application application) {
		// Turns on only when BUILD_VERSION_TYPE is exactly "test".
		debug = "test".equals(PubConstant.BUILD_VERSION_TYPE);
		appContext = application;
		logDao = new LogDao(appContext);
	}

	/**
	 * 开启日志
	 */
	public static void startLog() {
		LogUtil.debug = true;
	}

	/**
	 * 停止日志
	 */
	public static void stopLog() {
		LogUtil.debug = false;
	}
}
