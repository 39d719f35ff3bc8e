/*
 * Plain stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXAppExtendObject (the SDK is not served):
 * app-extend media carried by a WXMediaMessage, with its extInfo.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;
}
