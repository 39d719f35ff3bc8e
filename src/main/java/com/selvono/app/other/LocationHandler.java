/*
 * Handler for LocationActivity's photo preview: message 1001 hides the picture hint and shows
 * photoBitmap as photoView's background, message 1002 hides photoView, and any other code is
 * ignored.
 */
package com.selvono.app.other;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class LocationHandler extends Handler {
	final LocationActivity activity;

	LocationHandler(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public final void handleMessage(Message message) {
		if (message.what == 1001) {
			activity.pictureHintView
					.setVisibility(View.GONE);
			// The drawable wraps whatever photoBitmap holds when the message is handled, so the
			// field must be set before 1001 is sent; setBackground needs API 16, which the NewApi
			// suppression covers.
			BitmapDrawable drawable = new BitmapDrawable(
					activity.photoBitmap);
			activity.photoView.setVisibility(View.VISIBLE);
			activity.photoView.setBackground(drawable);
		} else if (message.what == 1002) {
			activity.photoView.setVisibility(View.GONE);
		}
	}
}
