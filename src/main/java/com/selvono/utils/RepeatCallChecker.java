/*
 * Returns true when called within 600 ms of the previous call; every call, repeated or not,
 * restarts the window.
 */
package com.selvono.utils;

public final class RepeatCallChecker {
	private static long lastCallTime = 0;
	private static int intervalMillis = 600;

	public static boolean isRepeatedCall() {
		long currentTime = System.currentTimeMillis();
		boolean result = (currentTime - lastCallTime) <= intervalMillis;
		lastCallTime = currentTime;
		return result;
	}
}
