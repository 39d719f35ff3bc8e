/*
 * Platform WebChromeClient for WebViewActivity2. It grants twice the requested size for database
 * and app-cache quota requests. It allows geolocation to each origin that prompts. The activity
 * field is kept but none of these callbacks read it.
 */
package com.selvono.app.other;

import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

final class WebViewActivity2ChromeClient extends WebChromeClient {
	
	
	final WebViewActivity2 activity;

	WebViewActivity2ChromeClient(WebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onExceededDatabaseQuota(String url,
			String databaseIdentifier, long currentQuota,
			long estimatedSize, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
		// Grants double the estimate: 3 MB estimated becomes a 6 MB quota.
		quotaUpdater.updateQuota(estimatedSize * 2);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		// The final false means the grant is not retained, so each new prompt from the origin
		// reaches this method again.
		callback.invoke(origin, true, false);

		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {

		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public void onReachedMaxAppCacheSize(long spaceNeeded,
			long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		// spaceNeeded 1 MB yields a 2 MB quota.
		quotaUpdater.updateQuota(spaceNeeded * 2);
	}

}
