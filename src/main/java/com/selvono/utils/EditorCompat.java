package com.selvono.utils;

import android.content.SharedPreferences;

/**
 * 提交SharedPreferences的修改：用异步的apply写入
 */
final class EditorCompat {

	private EditorCompat() {
	}

	static void apply(SharedPreferences.Editor editor) {
		editor.apply();
	}
}
