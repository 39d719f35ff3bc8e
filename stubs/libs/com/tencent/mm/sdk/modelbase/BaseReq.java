/*
 * Plain stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (the SDK is not
 * served): the base of requests sent to WeChat, with its command type.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** 请求的命令类型，例如5为微信支付 */
	public abstract int getType();
}
