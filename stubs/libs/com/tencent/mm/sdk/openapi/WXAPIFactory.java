/*
 * Plain stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (billing; the SDK is
 * not served and WeChat is not reachable). The IWXAPI it makes:
 * - registerApp answers false: there is no WeChat to register with;
 * - sendReq of a PayReq answers unpaid: as WeChat would, it opens the app's
 *   <package>.wxapi.WXPayEntryActivity with a pay answer, here errCode -1 (not paid) and an errStr
 *   saying WeChat is not available. Only a test's own call to setPaidForTest(true) makes the
 *   answer errCode 0 (paid). sendReq returns true when it sent such an answer, false for any other
 *   request (nothing is sent);
 * - handleIntent reads that answer back from the intent and hands it to onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static final String EXTRA_COMMAND = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";

	private static volatile boolean paidForTest;

	private WXAPIFactory() {
	}

	/** Only for tests: when true, pay requests are answered paid (errCode 0). */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(context);
	}

	private static final class StandInApi implements IWXAPI {
		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			boolean paid = paidForTest;
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(context.getPackageName(),
					context.getPackageName() + ".wxapi.WXPayEntryActivity"));
			intent.putExtra(EXTRA_COMMAND, req.getType());
			intent.putExtra(EXTRA_ERR_CODE, paid ? 0 : -1);
			intent.putExtra(EXTRA_ERR_STR, paid ? "paid by WXAPIFactory.setPaidForTest"
					: "WeChat is not available in this build: nothing was paid");
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle extras = intent == null ? null : intent.getExtras();
			if (extras == null || extras.getInt(EXTRA_COMMAND, 0) != 5 || handler == null) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = extras.getInt(EXTRA_ERR_CODE, -1);
			resp.errStr = extras.getString(EXTRA_ERR_STR);
			handler.onResp(resp);
			return true;
		}
	}
}
