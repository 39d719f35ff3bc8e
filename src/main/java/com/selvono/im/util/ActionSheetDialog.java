package com.selvono.im.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从屏幕底部弹出的选项菜单，带"取消"按钮
 */
public final class ActionSheetDialog {

	private ActionSheetDialog() {
	}

	/**
	 * @param items    选项文字
	 * @param listener 点击选项时回调，which 为选项下标
	 */
	public static AlertDialog create(Context context, String[] items, DialogInterface.OnClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setItems(items, listener)
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
		return dialog;
	}
}
