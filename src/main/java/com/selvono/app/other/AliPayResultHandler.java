/*
 * Main-thread Handler for Alipay results. A message with what 1 carries a result map, which is
 * wrapped in com.alipay.PayResult, logged, shown as a toast and passed to the page's aliPayFinish
 * function. Other what values are ignored.
 */
package com.selvono.app.other;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.Map;

final class AliPayResultHandler extends Handler {


	final WebViewActivity activity;

	AliPayResultHandler(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				// msg.obj must be a Map of strings; any non-Map object makes this cast throw.
				com.alipay.PayResult payResult = new com.alipay.PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();
				
				String resultStatus = payResult.getResultStatus();
				Log.e("crm", resultStatus+"===========alipay PayResult==========="+resultInfo);
				// Status 9000 and every other status both call aliPayFinish with the same payload;
				// only the toast text differs.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
					activity.webView.loadUrl("javascript:aliPayFinish(" + payResult.toString()+ ");");
				} else {
					
					Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
					activity.webView.loadUrl("javascript:aliPayFinish(" + payResult.toString()+ ");");
				}
				break;
			}
			default:
				break;
		}
	}

}
