/*
 * Plain stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener (the SDK is not
 * served): the outcome of a platform action. The stand-in platforms only ever call onError.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> result);

	void onError(Platform platform, int action, Throwable throwable);

	void onCancel(Platform platform, int action);
}
