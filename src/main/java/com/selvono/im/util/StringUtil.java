/*
 * Normalises display strings. Null, "null" in any letter case, blank text and "－请选择－" all become
 * "". A leading lowercase "null" is cut off, so "null张三 " gives "张三". The result is always
 * trimmed.
 */
package com.selvono.im.util;

public final class StringUtil {
	
	public static String cleanString(String sourceString) {
		String result = "";
		if (sourceString == null
				|| sourceString.equalsIgnoreCase("null")
				|| sourceString.trim().equals("")
				|| sourceString.trim().equals("－请选择－")) {
			result = "";
			
		} else {
			if (sourceString.startsWith("null")) {
				result = sourceString.substring(4, sourceString.length());
			} else {
				result = sourceString;
			}
		}
		return result.trim();
	}

}
