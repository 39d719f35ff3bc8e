/*
 * Plain stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (the SDK is not served and no share
 * target is reachable). initSDK accepts the call; getPlatform gives the stand-in platform of that
 * name (Wechat, WechatMoments), whose share reports that nothing was shared.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}

	/** 按名称取得分享平台，未知的名称返回null */
	public static Platform getPlatform(Context context, String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat();
		}
		if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments();
		}
		return null;
	}
}
