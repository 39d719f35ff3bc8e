/*
 * Makes the new_img view on SettingActivity visible on the SHOW_UPDATA_SOFT broadcast, which
 * VersionCheckCallback sends when the server returns an update URL; other actions are ignored.
 */
package com.selvono.app.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selvono.R;
import com.selvono.utils.PubConstant;

/**
 * 广播接收者，如果有新版本则显示红点
 */
final class SoftUpdateReceiver extends BroadcastReceiver {
		
	final SettingActivity activity; 

	SoftUpdateReceiver(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (PubConstant.SHOW_UPDATA_SOFT.equals(action)) {
			activity.findViewById(R.id.new_img).setVisibility(View.VISIBLE);
		}
	}
}
