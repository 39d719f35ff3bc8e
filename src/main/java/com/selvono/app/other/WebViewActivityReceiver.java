/*
 * Broadcast receiver for WebViewActivity with two active actions. WebViewActivity_SHOW_UPDATA_SOFT
 * starts the update check with resource strings. COMMAND_PAY_BY_WX passes the Result_PAY_BY_WX
 * code to the page's wxPayFinish function. ADD_PEOPLE_OK matches but does nothing.
 */
package com.selvono.app.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selvono.R;
import com.selvono.utils.PubConstant;

import org.json.JSONException;
import org.json.JSONObject;

final class WebViewActivityReceiver extends BroadcastReceiver {


	final WebViewActivity activity;

	WebViewActivityReceiver(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (PubConstant.ADD_PEOPLE_OK.equals(action)){
		} else if ("WebViewActivity_SHOW_UPDATA_SOFT".equals(action)) {
			
			String newversion = activity.getString(R.string.newversion);
			String message = activity.getString(R.string.message);
			activity.checkUpdate(newversion, message);
		}else if("COMMAND_PAY_BY_WX".equals(action)){
			try {
				// A missing extra yields -1, which reaches the page like any other code.
				int resultCode = intent.getIntExtra("Result_PAY_BY_WX", -1);
				Log.e("crm", "=========Result_PAY_BY_WX==========:"+resultCode);
				JSONObject payResult = new JSONObject();
				payResult.put("resultStatus", resultCode);
				// The same code is stored under both resultStatus and status, e.g. code 0 gives
				// resultStatus 0 and status 0.
				payResult.put("status", resultCode);
				
				String url = payResult.toString();
				activity.webView.loadUrl("javascript:wxPayFinish(" + payResult.toString()+ ");");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}
	}

}
