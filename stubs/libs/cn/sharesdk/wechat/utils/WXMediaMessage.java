/*
 * Plain stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXMediaMessage (the SDK is not served): a
 * message from WeChat and its media object.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	public IMediaObject mediaObject;

	/** 消息携带的媒体对象 */
	public interface IMediaObject {
	}
}
