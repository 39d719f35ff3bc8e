/*
 * Plain stand-in for ShareSDK's cn.sharesdk.framework.Platform (the SDK is not served and no share
 * target is reachable). share() shares nothing: it reports to the listener, at once, onError with
 * ACTION_SHARE and a Throwable saying sharing is not available.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;
	/** 分享动作 */
	public static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;

	protected Platform() {
	}

	/** 平台名称 */
	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		if (listener != null) {
			listener.onError(this, ACTION_SHARE, new UnsupportedOperationException(
					"ShareSDK is not available in this build: nothing was shared to " + getName()));
		}
	}

	/** 分享的内容 */
	public static class ShareParams {
		private String title;
		private String text;
		private String url;
		private int shareType;
		private Bitmap imageData;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}
	}
}
