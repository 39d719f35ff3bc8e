package com.selvono.utils;

import android.app.Activity;
import android.content.Context;

import com.selvono.widget.HeaderRightListener;

/**
 * 退出程序：关闭当前页面并结束进程
 */
final class QuitAppAction implements HeaderRightListener {

	private final Context context;

	QuitAppAction(Context context) {
		this.context = context;
	}

	@Override
	public final void onRightClick() {
		if (this.context instanceof Activity) {
			((Activity) this.context).finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
