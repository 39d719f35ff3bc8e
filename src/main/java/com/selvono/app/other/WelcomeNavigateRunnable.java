/*
 * Runnable for WelcomeActivity that reads the isGudieShow flag from AppContext, defaulting to
 * true. It starts LoginActivity, finishes the welcome screen and applies the fade and hold
 * transition.
 */
package com.selvono.app.other;

import android.content.Intent;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.app.login.view.LoginActivity;

final class WelcomeNavigateRunnable implements Runnable {
	
	
	final WelcomeActivity activity;
	
	WelcomeNavigateRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		boolean isshow = AppContext.getInstance(
				).getBoolean("isGudieShow",
						true);
		Intent intent = new Intent();
		// Both branches target LoginActivity, so the flag does not change the destination.
		if (isshow) {
			intent.setClass(activity, LoginActivity.class);
		} else {
			intent.setClass(activity, LoginActivity.class);
		}
		activity.startActivity(intent);
		activity.finish();
		
		// overridePendingTransition is called right after startActivity and finish, which is where
		// it applies to this transition.
		activity.overridePendingTransition(R.anim.fade, R.anim.hold);  
	}
	
}
