/*
 * Handles the server's device-check response. The deviceType field selects a dialog, a non-empty
 * newUrl triggers an update broadcast, and BaseActivity.finishDeviceCheck ends the check on
 * success and on failure. A deviceType of device also starts ClearDataThread to wipe local data
 * alongside its dialog.
 */
package com.selvono.app.other;

import android.content.Context;
import android.content.Intent;

import com.selvono.R;
import com.selvono.net.ResponseCallback;
import com.selvono.utils.AppUtils;
import com.selvono.utils.PubConstant;

import org.json.JSONObject;

final class DeviceStatusCallback implements ResponseCallback {

	
	private final Context context;

	DeviceStatusCallback(Context ctx) {
		context = ctx;
	}
	
	@Override
	public void onFailure(String errorMsg) {
		BaseActivity.finishDeviceCheck();
	}

	@Override
	public void onSuccess(JSONObject data) {
		try {
			// optString does not return null for a missing key, so the equals chain cannot throw;
			// a missing or unlisted type matches no branch.
			String deviceStatus = data.optString("deviceType");

			if (deviceStatus.equals("device")) {
				new ClearDataThread(this, context).start();
				BaseActivity.showAlertDialog(context.getString(R.string.device_changed),new ExitDialogClickListener(this,context));
			} else if (deviceStatus.equals("dodelete")||deviceStatus.equals("account")||deviceStatus.equals("isdelete")) {
				BaseActivity.showAlertDialog(context.getString(R.string.device_changed),new LogoutDialogClickListener(this,context));

			} else if (deviceStatus.equals("OFFLINE")) {
				String lastTime = data.optString("lastTime");
				String deviceName = data.optString("deviceName");
				// The string resource is formatted with two arguments, lastTime first and then
				// deviceName.
				String msg = context.getResources().getString(R.string.device_changed_pwd_1,lastTime,deviceName);
				BaseActivity.showAlertDialog(msg,new ClearPwdDialogClickListener(this,context) );
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// This runs outside the try, so an exception in a dialog branch does not skip the update
		// broadcast or finishDeviceCheck.
		if (!AppUtils.isEmpty(data.optString("newUrl"))) {
			context.sendBroadcast(new Intent(PubConstant.SHOW_UPDATA_SOFT));
		}

		BaseActivity.finishDeviceCheck();
	}
	
}
