/*
 * Working replacement for LitePal's org.litepal.LitePalApplication (LitePal is not served).
 * Only initialize(Context) is called: it keeps the application context from which the
 * replacement DataSupport opens its SQLite database.
 */
package org.litepal;

import android.content.Context;

public class LitePalApplication {

	private static Context sContext;

	/**
	 * 保存应用的Context，数据库由它打开
	 */
	public static void initialize(Context context) {
		Context app = context.getApplicationContext();
		sContext = app != null ? app : context;
	}

	/** The context given to initialize; LitePal cannot work before it. */
	public static Context getContext() {
		if (sContext == null) {
			throw new IllegalStateException("LitePalApplication.initialize(Context) has not been called");
		}
		return sContext;
	}
}
