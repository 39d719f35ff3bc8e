/*
 * Click handler that closes the calendar screen by finishing the activity it was built with,
 * without setting any result.
 */
package com.selvono.app.other;

import android.view.View;

/**
 * @Package: com.selvono.app.other 
 * @Description: 日历页面关闭事件
 * 
 */
final class CalendarCloseClickListener implements View.OnClickListener {
	
	final MycalendarActivity activity;
	CalendarCloseClickListener(MycalendarActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
