/*
 * Global-layout listener that measures the soft keyboard on each layout pass. The height is the
 * root view's height minus the visible window frame height. The result is stored in AppContext's
 * jianpan_height.
 */
package com.selvono.app.other;

import android.graphics.Rect;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.selvono.AppContext;

final class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener{

	final WebViewActivity activity;
	
	KeyboardHeightListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		activity.keyboardLayout.getWindowVisibleDisplayFrame(r);
		int screenHeight = activity.keyboardLayout.getRootView().getHeight();
		 
		// For example, a 1920 px root with a visible frame spanning 60 to 1260 gives 1920 - 1200 =
		// 720.
		int keypadHeight = screenHeight - (r.bottom - r.top);

		Log.e("lx", "mMainLayout Size:  " + keypadHeight);
		AppContext.getInstance().jianpan_height = keypadHeight;
	}

}
