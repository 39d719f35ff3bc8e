package com.selvono.im.util;

import com.selvono.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 按时间生成文件名；解析服务器返回的时间
 */
public final class FileNameGenerator {

	/** 服务器时间格式，如 "2015-09-21 16:03:50" */
	private static final String SERVER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static long lastTime;

	private FileNameGenerator() {
	}

	/**
	 * 以毫秒时间生成文件名，如 "20150921160350123"。同一毫秒内多次调用时顺延，保证不重复。
	 */
	public static synchronized String generate() {
		long now = System.currentTimeMillis();
		if (now <= lastTime) {
			now = lastTime + 1;
		}
		lastTime = now;
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(now));
	}

	/**
	 * 解析服务器时间 "yyyy-MM-dd HH:mm:ss"；也接受毫秒数。都解析不了时返回当前时间。
	 */
	public static Date parseDate(String time) {
		if (time != null) {
			try {
				return new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.US).parse(time);
			} catch (ParseException e) {
				try {
					return new Date(Long.parseLong(time.trim()));
				} catch (NumberFormatException e2) {
					LogUtil.exception(e);
				}
			}
		}
		return new Date();
	}
}
