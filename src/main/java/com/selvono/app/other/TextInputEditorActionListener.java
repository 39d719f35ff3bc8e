/*
 * Submits the typed comment when the keyboard's go action fires. Non-empty text is returned to the
 * caller together with the callback name under result code 123456, and the activity finishes.
 * Empty text only shows a toast.
 */
package com.selvono.app.other;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.selvono.utils.AppUtils;
import com.selvono.utils.ToastUtils;

final class TextInputEditorActionListener implements
		TextView.OnEditorActionListener {
	final InPutTextActivity activity;

	TextInputEditorActionListener(InPutTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId,
			KeyEvent keyEvent) {
		if (actionId == EditorInfo.IME_ACTION_GO) {
			// The text is trimmed before the emptiness check and before it is returned, so
			// surrounding spaces never reach the caller.
			String commentText = this.activity.inputEditText
					.getText().toString().trim();
			if (!AppUtils.isEmpty(commentText)) {
				InputMethodManager inputMethodManager = (InputMethodManager) textView
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(textView
							.getApplicationWindowToken(), 0);
				}
				Intent intent = new Intent();
				intent.putExtra("text", commentText);
				intent.putExtra("sCallback",
						activity.callbackName);
				// The result is set before finish, so the caller receives the text and sCallback
				// extras with code 123456.
				activity.setResult(123456, intent);
				activity.finish();
				return true;
			}
			// After the toast the method falls through and returns false, leaving the action to
			// default handling.
			ToastUtils.show(this.activity, "请填写评论内容！");
		}
		return false;
	}
}
