package com.selvono.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短时提示；不在主线程调用时转到主线程显示
 */
public final class ToastUtils {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ToastUtils() {
	}

	public static void show(Context context, String message) {
		showText(context, message);
	}

	public static void show(Context context, int resId) {
		showText(context, context.getResources().getString(resId));
	}

	public static void showToast(Context context, String message) {
		showText(context, message);
	}

	public static void showToast(Context context, int resId) {
		showText(context, context.getResources().getString(resId));
	}

	private static void showText(final Context context, final CharSequence text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
