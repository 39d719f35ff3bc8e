/*
 * Keeps the value given at construction and posts it through SettingActivity.postQrCodeScan when
 * the dialog button is pressed; which button was pressed is ignored.
 */
package com.selvono.app.other;

import android.content.DialogInterface;

/**
 * 对话框确认事件
 */
final class SettingConfirmClickListener implements DialogInterface.OnClickListener {
	
	final SettingActivity activity;
	
	private final String value;

	SettingConfirmClickListener(SettingActivity activity, String value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SettingActivity.postQrCodeScan(activity, value);
	}
	
}
