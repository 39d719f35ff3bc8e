/*
 * Click handler for an ActionBar. Outside LogActivity, it opens LogActivity when debug logging is
 * on; otherwise it counts quick taps in the bar's shared mode and timeStamp fields.
 */
package com.selvono.im.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selvono.app.other.LogActivity;
import com.selvono.utils.LogUtil;
import com.selvono.utils.ToastUtils;

final class DebugToggleListener implements View.OnClickListener {
	final ActionBar actionBar;
	private final Context context;

	DebugToggleListener(ActionBar paramActionBar, Context paramContext) {
		this.actionBar = paramActionBar;
		this.context = paramContext;
	}

	public final void onClick(View paramView) {
		if (!(this.context instanceof LogActivity)) {
			if (LogUtil.debug) {
				this.context.startActivity(new Intent(this.context, LogActivity.class));
			} else {
				// five clicks within 500 ms of each other switch debug logging on
				long l = System.currentTimeMillis();
				// A slow tap resets mode to 0. Each following tap within 500 ms adds one, so mode
				// reaches 5 on the sixth tap of a quick run.
				if (l - this.actionBar.timeStamp < 500L) {
					ActionBar localActionBar = this.actionBar;
					localActionBar.mode = (1 + localActionBar.mode);
					if (this.actionBar.mode >= 5) {
						LogUtil.startLog();
						ToastUtils.showToast(this.context, "调试模式启动");
					}
				} else {
					this.actionBar.mode = 0;
				}
				// The stamp updates on every tap, so each gap is measured from the previous tap.
				this.actionBar.timeStamp = l;
			}
		}
	}
}
