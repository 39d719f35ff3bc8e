/*
 * Receives WeChat payment results. onCreate and onNewIntent both pass the intent to an IWXAPI
 * instance with this activity as the event handler. onResp then broadcasts the error code of
 * qualifying responses and closes the activity.
 */
package com.selvono.xsimple.crm.formal.BaoShiDe.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selvono.xsimple.crm.formal.BaoShiDe.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		
        Log.d("crm", "===WXPayEntryActivity===onCreate=============");
		
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
        Log.d("crm","====WXPayEntryActivity==onNewIntent=============");
		super.onNewIntent(intent);
		
		// Stores the new intent so later getIntent calls return it rather than the one that
		// created the activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
        Log.d("crm", "===WXPayEntryActivity===onReq=============");
	}

	// 支付返回
	@Override
	public void onResp(BaseResp resp) {
		Log.d("crm", "WXPayEntryActivity onPayFinish, errCode = " + resp.errCode);

		// Only responses whose type equals 5 are broadcast and close the activity; any other
		// response leaves it open.
		if (resp.getType() == 5) {
			Intent intent = new Intent("COMMAND_PAY_BY_WX");
			// Receivers registered for the "COMMAND_PAY_BY_WX" action read the error code from the
			// "Result_PAY_BY_WX" extra.
			intent.putExtra("Result_PAY_BY_WX", resp.errCode);

			sendBroadcast(intent);
			finish();
		}
	}
}
