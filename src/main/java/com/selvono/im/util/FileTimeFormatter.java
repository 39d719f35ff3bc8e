package com.selvono.im.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件修改时间的显示
 */
public final class FileTimeFormatter {

	private FileTimeFormatter() {
	}

	/** 修改时间 "yyyy-MM-dd HH:mm"；文件为空或不存在时为 "" */
	public static String format(File file) {
		return format(file, "yyyy-MM-dd HH:mm");
	}

	/** 修改日期 "yyyy-MM-dd"；文件为空或不存在时为 "" */
	public static String formatTime(File file) {
		return format(file, "yyyy-MM-dd");
	}

	private static String format(File file, String pattern) {
		if (file == null || !file.exists()) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(file.lastModified()));
	}
}
