/*
 * Plain stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (the SDK is not served): the
 * WeChat friends platform; sharing to it reports that nothing was shared (see Platform).
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	@Override
	public String getName() {
		return NAME;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
