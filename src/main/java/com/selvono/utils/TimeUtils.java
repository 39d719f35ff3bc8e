/*
 * Formats the current local time as 17 digits, year through milliseconds, with a new
 * SimpleDateFormat each call.
 */
package com.selvono.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeUtils {

	/**
	 * 获取时间戳默认格式为 yyyyMMddHHmmssSSS
	 * 
	 * @return timeStamp
	 */
	public static String currentTimestamp() {
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String timeStamp = sf.format(new Date());
		return timeStamp;
	}

}
