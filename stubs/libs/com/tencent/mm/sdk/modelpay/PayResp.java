/*
 * Plain stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayResp (the SDK is not served):
 * the answer to a pay request (command type 5), as the stand-in IWXAPI hands it to
 * IWXAPIEventHandler.onResp.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	@Override
	public int getType() {
		return 5;
	}
}
