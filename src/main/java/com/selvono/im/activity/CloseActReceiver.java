/*
 * Handles the close_act broadcast by showing or hiding the image viewer's top bar in turn. Any
 * other action is ignored.
 */
package com.selvono.im.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 切换顶部栏显示
 */
final class CloseActReceiver extends BroadcastReceiver {

	final ImageViewPagerActivity activity;

	CloseActReceiver(ImageViewPagerActivity _activity) {

		this.activity = _activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("close_act".equals(intent.getAction())) {

			// Any state other than GONE, including INVISIBLE, counts as shown and becomes GONE.
			if(activity.topBar.getVisibility() == View.GONE) {

				activity.topBar.setVisibility(View.VISIBLE);
			}else {

				activity.topBar.setVisibility(View.GONE);
			}
		}
	}
}
