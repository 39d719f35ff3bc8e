/*
 * Plain stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity (the SDK is not
 * served and WeChat is not reachable). The real one turns WeChat's intent into calls of
 * onGetMessageFromWXReq / onShowMessageFromWXReq; no message can come from WeChat here, so the
 * screen calls neither and closes at once.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

	/** 微信请求打开应用 */
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	/** 微信请求显示消息 */
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
