/*
 * Broadcast receiver for WebViewActivity2. On WebViewActivity_SHOW_UPDATA_SOFT it passes the
 * newversion and message strings to checkUpdate. ADD_PEOPLE_OK matches with an empty body, and
 * other actions are ignored.
 */
package com.selvono.app.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvono.R;
import com.selvono.utils.PubConstant;

final class WebViewActivity2Receiver extends BroadcastReceiver {


	final WebViewActivity2 activity;
	
	WebViewActivity2Receiver(WebViewActivity2 actvity2) {
		activity = actvity2;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (PubConstant.ADD_PEOPLE_OK.equals(action)){
		} else if ("WebViewActivity_SHOW_UPDATA_SOFT".equals(action)) {
			// Both strings come from the activity's resources, not from the intent.
			String newversion = activity.getString(R.string.newversion);
			String message = activity.getString(R.string.message);
			activity.checkUpdate(newversion, message);
		}
	}

}
