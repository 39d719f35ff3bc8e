/*
 * Checks the edited announcement and, when it passes, returns it in the result extra with
 * RESULT_OK and closes the input screen.
 */
package com.selvono.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * 修改公告
 */
final class ModifyNoticeClickListener implements View.OnClickListener {

	final InputActivity activity;

	ModifyNoticeClickListener(InputActivity _activity) {

		this.activity = _activity;
	}

	@Override
	public final void onClick(View paramView) {

		String result = activity.inputEdit.getText().toString();

		// Fifty or more characters are rejected, so an accepted announcement has 1 to 49
		// characters. Empty input falls through to the prompt toast below.
		if (result.length() >= 50) {

			Toast toast = Toast.makeText(activity, "修改的公告不能超过50个字",
					Toast.LENGTH_LONG);

			toast.setGravity(Gravity.CENTER, 0, 0);

			toast.show();
		} else if (result.length() == 0) {

			Toast toast = Toast.makeText(activity, "请输入修改公告",
					Toast.LENGTH_LONG);

			toast.setGravity(Gravity.CENTER, 0, 0);

			toast.show();
		} else {

			Intent intent = new Intent();

			intent.putExtra("result", result);

			activity.setResult(Activity.RESULT_OK, intent);

			activity.finish();
		}
	}
}
