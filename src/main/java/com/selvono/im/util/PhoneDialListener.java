/*
 * Dialog click listener that opens the dialer with one number already filled in. The clicked item
 * index picks from phoneNumbers, so the dialog items must follow the array's order.
 */
package com.selvono.im.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PhoneDialListener implements DialogInterface.OnClickListener{
	
	private final String[] phoneNumbers;
	private final Context context;
	
	PhoneDialListener(String[] phoneNumbers , Context context){
		this.phoneNumbers = phoneNumbers;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumbers[which]));
		// NEW_TASK lets startActivity work when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
