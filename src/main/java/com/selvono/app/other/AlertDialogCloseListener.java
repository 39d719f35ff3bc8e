/*
 * Finishes the AlertDialogActivity passed in at construction whenever the header's right-hand
 * button reports a click, closing that screen.
 */
package com.selvono.app.other;

import com.selvono.widget.HeaderRightListener;

/**
 * windowCloseListener
 */
final class AlertDialogCloseListener implements HeaderRightListener {

	final AlertDialogActivity activity; 
	
	AlertDialogCloseListener(AlertDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRightClick() {
		activity.finish(); // 关闭当前的Activity
	}

}
