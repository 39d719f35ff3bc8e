/*
 * Plain stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments (the SDK is not served):
 * the WeChat moments platform; sharing to it reports that nothing was shared (see Platform).
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	@Override
	public String getName() {
		return NAME;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
