/*
 * WebChromeClient for WebViewActivity's platform WebView. Storage-quota requests are answered by
 * granting twice the size asked. Geolocation is granted to whichever origin prompts. The stored
 * activity reference is not read by any of these callbacks.
 */
package com.selvono.app.other;

import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

final class ActivityChromeClient extends WebChromeClient {


	final WebViewActivity activity;

	ActivityChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExceededDatabaseQuota(String url,
			String databaseIdentifier, long currentQuota,
			long estimatedSize, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
		// Grants double the estimate. For example, an estimate of 5 MB yields a 10 MB quota.
		quotaUpdater.updateQuota(estimatedSize * 2);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		// invoke(origin, true, false) allows access without retaining the choice, so each later
		// prompt from that origin is granted again here.
		callback.invoke(origin, true, false);

		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {

		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public void onReachedMaxAppCacheSize(long spaceNeeded,
			long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		// Same doubling rule as the database quota: 2 MB needed becomes a 2 * 2 = 4 MB quota.
		quotaUpdater.updateQuota(spaceNeeded * 2);
	}

}
