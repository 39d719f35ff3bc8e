/*
 * Shows a single dialog chosen by the intent extras uri, title, message and goMsgCenter.
 * goMsgCenter set to "true" takes precedence over every uri. upgrade_0 and upgrade_1 go to
 * AppUtils.handleUpgrade with mode 0 or 1. dwline, clearClient and clearDevice show a
 * non-cancelable dialog with an OK button only and broadcast CLEAR_LOGIN_PWD. Any other uri shows
 * a plain dialog, or finishes at once when both title and message are empty. Back always finishes
 * the activity.
 */
package com.selvono.app.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.selvono.utils.AppUtils;
import com.selvono.utils.PubConstant;
import com.selvono.widget.MessageDialog;

@SuppressLint("NewApi")
public class AlertDialogActivity extends BaseActivity {
	Context dialogContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogContext = this;
		String uri = getIntent().getStringExtra("uri");
		String t = getIntent().getStringExtra("title");
		String m = getIntent().getStringExtra("message");
		System.out.println(t);
		System.out.println(m);

		// The extra is compared as a string, so only the exact value "true" selects the
		// message-center dialog; a missing extra counts as false.
		boolean goMsgCenter = "true".equals(getIntent().getStringExtra("goMsgCenter"));

		if (goMsgCenter) {
			MessageDialog messageDialog = new MessageDialog(dialogContext);
			messageDialog.setCancelable(false);
			messageDialog.setCanceledOnTouchOutside(false);
			messageDialog.setTitle(t);
			messageDialog.setMessage(m);
			messageDialog.setConfirmButton(new RegisterConfirmListener(this));
			messageDialog.setCancelButton(new AlertDialogListener(this));
			messageDialog.show();

		} else if ("upgrade_0".equals(uri)) {
			AppUtils.handleUpgrade(dialogContext,uri,t,0);
		} else if ("upgrade_1".equals(uri)) {
			AppUtils.handleUpgrade(dialogContext,uri,t,1);
		} else if ("dwline".equals(uri) || "clearClient".equals(uri) || "clearDevice".equals(uri)) {
			MessageDialog messageDialog = new MessageDialog(AlertDialogActivity.this);
			messageDialog.setTitle(t);
			messageDialog.setMessage(m);
			messageDialog.setConfirmButton(getString(android.R.string.ok), new ClearDeviceDialogCallback(AlertDialogActivity.this, uri));
			messageDialog.setCanceledOnTouchOutside(false);
			messageDialog.setCancelable(false);
			messageDialog.show();
			
			// The broadcast is sent right after show(), without waiting for the user to press OK.
			sendBroadcast(new Intent(PubConstant.CLEAR_LOGIN_PWD));
		} else {
			if(TextUtils.isEmpty(t) && TextUtils.isEmpty(m)){
				finish();
			}else {
				MessageDialog messageDialog = new MessageDialog(AlertDialogActivity.this);
				messageDialog.setTitle(t);
				messageDialog.setMessage(m);
				messageDialog.setConfirmButton(getString(android.R.string.ok), new AlertDialogCloseListener(this));
				messageDialog.setCanceledOnTouchOutside(false);
				messageDialog.setCancelable(false);
				messageDialog.show();
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();

		// Returning true consumes every key, including keys other than back, so none reaches
		// default handling.
		return true;
	}

}
