/*
 * Opens the dialer with the number currently shown in the call dialog's phone view.
 */
package com.selvono.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class DialPhoneListener implements View.OnClickListener {
	DialPhoneListener(PoiItemClickListener listener,
			TextView phoneView) {
		this.owner = listener;
		this.phoneView = phoneView;
	}

	final PoiItemClickListener owner;
	private final TextView phoneView;

	public final void onClick(View v) {
		// The text is read when the click happens and is trimmed, so a number made only of spaces
		// counts as empty, and then nothing is started.
		String phoneNum = this.phoneView.getText().toString().trim();
		if (!TextUtils.isEmpty(phoneNum)) {
			Intent intent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + phoneNum));
			owner.owner.context.startActivity(intent);
		}
	}
}
