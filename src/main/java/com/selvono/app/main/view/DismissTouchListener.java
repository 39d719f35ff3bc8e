/*
 * Dismisses the work fragment's date popup when a touch is released above the top of the calendar
 * wrapper inside the touched view.
 */
package com.selvono.app.main.view;

import android.view.MotionEvent;
import android.view.View;

import com.selvono.R;

final class DismissTouchListener implements View.OnTouchListener{
	final WorkFragment workFragment;
	DismissTouchListener(WorkFragment workFragment){this.workFragment=workFragment;}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int height = view.findViewById(R.id.calendarWrapper).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height)
				workFragment.datePopup.dismiss();

				
		}


		// Returning true for every action consumes the whole gesture, so views underneath never
		// receive it.
		return true;
	}

}
