package com.selvono.app.other.X5WebView;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * X5(TBS)内核的WebView：页面内的链接在本WebView中打开
 */
public class X5WebView extends WebView {

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new WebViewUrlClient(this));
	}
}
