/*
 * X5 WebChromeClient for WebViewOtherActivity that shows fullscreen content by swapping views in
 * the layout. onShowCustomView replaces the other_web_view frame with the supplied view and stores
 * the view, the frame and the callback. onHideCustomView notifies that callback and puts the frame
 * back. These three fields carry state from the show call to the hide call, so a hide without a
 * prior show only does nothing.
 */
package com.selvono.app.other;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selvono.R;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

final class OtherChromeClient extends WebChromeClient {


	final WebViewOtherActivity activity;
	/**
	 * Non-null only while a custom view is displayed.
	 */
	View customView;
	IX5WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * Holds the detached other_web_view frame so hide can restore it.
	 */
	View contentLayout;

	OtherChromeClient(WebViewOtherActivity activity) {
		this.activity = activity;
	}

    @Override
    public boolean onJsAlert(WebView arg0, String arg1, String arg2, JsResult arg3) {

        return super.onJsAlert(null, arg1, arg2, arg3);
    }
    
    @Override
    public boolean onJsConfirm(WebView arg0, String arg1, String arg2, JsResult arg3) {
        return super.onJsConfirm(arg0, arg1, arg2, arg3);
    }
    
    
    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        FrameLayout normalView = (FrameLayout) activity.findViewById(R.id.other_web_view);
        ViewGroup viewGroup = (ViewGroup) normalView.getParent();
        // The frame is detached before the custom view is added, so the parent never holds both at
        // once.
        viewGroup.removeView(normalView);
        viewGroup.addView(view);
        customView = view;
        contentLayout = normalView;
        customViewCallback = callback;
    }

    @Override
    public void onHideCustomView() {
        // The callback is cleared after use, so a repeated hide does not notify it twice.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        if (customView != null) {
            ViewGroup viewGroup = (ViewGroup) customView.getParent();
            viewGroup.removeView(customView);
            // addView without an index appends the frame as the parent's last child, which may not
            // be its original position.
            viewGroup.addView(contentLayout);
            customView = null;
        }

    }


}
