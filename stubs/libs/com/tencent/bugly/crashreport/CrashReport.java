/*
 * Plain stand-in for Bugly's com.tencent.bugly.crashreport.CrashReport (the SDK is not served and
 * its crash server is not reachable). initCrashReport accepts the call and does nothing: no crash
 * is reported anywhere. The app's own CrashHandler still records crashes.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	private CrashReport() {
	}

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
	}
}
