/*
 * Plain stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (the SDK is not
 * served): the base of WeChat's answers, with the error code (0 ok, -1 error, -2 cancelled) and
 * its command type.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
	public String errStr;

	/** 响应的命令类型，例如5为微信支付 */
	public abstract int getType();
}
