/*
 * Pretty-prints a JSON string with a single character scan. Opening brackets go one indent level
 * deeper, closing brackets step back one level, and commas start a new line at the current level.
 * It works on raw characters, so brackets and commas inside string values are broken out in the
 * same way.
 */
package com.selvono.utils;

public final class JsonFormatter {
	private static String indent = "   ";

	/**
	 * Repeats the three-space indent tabs times; zero or a negative count gives an empty string.
	 */
	private static String indentOf(int tabs) {
		StringBuffer result = new StringBuffer();

		for(int i=0; i<tabs; i++) {
			result.append(indent);
		}

		return result.toString();
	}


	public static String format(String jsonStr) {
		int level = 0;
		StringBuffer jsonForMatStr = new StringBuffer();
		int len = jsonStr.length();
		for(int i=0; i<len; i++) {
			char c = jsonStr.charAt(i);

			if(c == '[' || c == '{') {
				// For a value bracket that follows a colon, the bracket moves to its own line at
				// the current level. For example, in {"a":{ the second { at index 5 follows ':'
				// and is written on a new line at level 1.
				if (i - 1 > 0 && jsonStr.charAt(i - 1) == ':') {
					jsonForMatStr.append('\n');
					jsonForMatStr.append(indentOf(level));
				}
				jsonForMatStr.append(c);
				jsonForMatStr.append('\n');
				jsonForMatStr.append(indentOf(++level));
			} else if(c == ']' || c == '}') {
				jsonForMatStr.append('\n');
				jsonForMatStr.append(indentOf(--level));
				jsonForMatStr.append(c);
				// Skips the newline when the next character is a comma, because the comma branch
				// adds its own; nothing follows the final bracket either.
				if (i+1 < len && jsonStr.charAt(i+1) != ',') {
					jsonForMatStr.append('\n');
				}
			} else if(c == ',') {
				jsonForMatStr.append(c);
				jsonForMatStr.append('\n');
				jsonForMatStr.append(indentOf(level));
			} else {
				jsonForMatStr.append(c);
			}
		}

		return jsonForMatStr.toString();
	}
}
