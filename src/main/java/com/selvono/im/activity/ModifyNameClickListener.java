/*
 * Checks the edited name and, when it passes, returns it to the caller in the result extra with
 * RESULT_OK.
 */
package com.selvono.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * 修改名称
 */
final class ModifyNameClickListener implements View.OnClickListener {

	final InputActivity activity;

	ModifyNameClickListener(InputActivity _activity) {

		this.activity = _activity;
	}

	@Override
	public final void onClick(View paramView) {

		String result = activity.inputEdit.getText().toString();

		// Fifteen or more characters are rejected, so an accepted name has 1 to 14 characters. For
		// example, a 15-character name is refused. The empty check runs only after this one.
		if (result.length() >= 15) {

			Toast toast = Toast.makeText(activity, "修改的名称不能超过15个字",
					Toast.LENGTH_LONG);

			toast.setGravity(Gravity.CENTER, 0, 0);

			toast.show();
		} else if (result.length() == 0) {

			Toast toast = Toast.makeText(activity, "请输入修改名称",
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
