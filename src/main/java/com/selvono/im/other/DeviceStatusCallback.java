/*
 * Handles the reply to the device-status request sent by IMBaseActivity.getDeviceStatus. It reads
 * deviceType and, for the listed values, shows a dialog whose OK button goes to a listener for
 * that case. After that it broadcasts SHOW_UPDATA_SOFT when newUrl is non-empty. Both onSuccess
 * and onFailure clear IMBaseActivity.deviceCheckRunning, which lets a later onRestart start
 * another check.
 */
package com.selvono.im.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.selvono.AppContext;
import com.selvono.net.ResponseCallback;
import com.selvono.utils.AppUtils;
import com.selvono.utils.PubConstant;

import org.json.JSONObject;

final class DeviceStatusCallback implements ResponseCallback{

	/**
	 * Used both to build dialogs and to send the update broadcast.
	 */
	private final Context context;
	
	DeviceStatusCallback(Context context){
		this.context=context;
	}
	
	@Override
	public final void onSuccess(JSONObject result) {
		try {
			final String type = result.optString("deviceType");
			// optString returns an empty string for a missing key, so these equals calls are not
			// on null; a type matching no branch shows no dialog.
			if(type.equals("device")) {
				// The "device" case also starts DeviceRemovedThread before the dialog is shown.
				new DeviceRemovedThread(this, context).start();
				
				// Built on the caller's context, so the dialog has a window to attach to.
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				   
				alert.setTitle(AppContext.getInstance().getString(2131165305));
				alert.setMessage(context.getString(2131165306));
				alert.setPositiveButton(android.R.string.ok, new DeviceRemovedListener(this, context));
				alert.setNegativeButton(android.R.string.cancel, null);
				AlertDialog show = alert.create();
				// With both flags off, the back key and taps outside do not dismiss the dialog, so
				// only its buttons close it.
				show.setCancelable(false);
				show.setCanceledOnTouchOutside(false);
				show.show();
				
				
			}else if(type.equals("dodelete")||type.equals("account")||type.equals("isdelete")) {
						 	
				// "dodelete", "account" and "isdelete" share one dialog with
				// AccountRemovedListener.
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				   
				alert.setTitle(AppContext.getInstance().getString(2131165305));
				alert.setMessage(context.getString(2131165306));
				alert.setPositiveButton(android.R.string.ok, new AccountRemovedListener(this, context));
				alert.setNegativeButton(android.R.string.cancel, null);
				AlertDialog show = alert.create();
				show.setCancelable(false);
				show.setCanceledOnTouchOutside(false);
				show.show();
				
			} else if(type.equals("OFFLINE")) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle(AppContext.getInstance().getString(2131165305));
				// The OFFLINE message is a format string filled with the reply's lastTime and
				// deviceName.
				alert.setMessage(context.getResources().getString(2131165310, result.optString("lastTime"), result.optString("deviceName")));
				alert.setPositiveButton(android.R.string.ok, new OfflineListener(this, context));
				alert.setNegativeButton(android.R.string.cancel, null);
				AlertDialog show = alert.create();
				show.setCancelable(false);
				show.setCanceledOnTouchOutside(false);
				show.show();
			}
		} catch (Exception e1) {
			// A failure while building a dialog is only logged; the update check and flag reset
			// below still run.
			e1.printStackTrace();
		}
		// 显示是否更新软件的提示对话框
		if (!AppUtils.isEmpty(result.optString("newUrl"))) {
			// The broadcast carries no extras; receivers act on the action alone.
			Intent intent = new Intent(PubConstant.SHOW_UPDATA_SOFT);
			context.sendBroadcast(intent);
		}
		// Cleared last, so a new check can start only after this reply has been handled.
		IMBaseActivity.deviceCheckRunning  = false;
	}
	

	@Override
	public final void onFailure(String exception) {
		// A failed request only clears the flag, so the next onRestart tries again.
		IMBaseActivity.deviceCheckRunning  = false;
	
	}

}
