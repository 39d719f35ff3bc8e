/*
 * Submits the sign: with no photo path it calls staff_signs directly, otherwise it uploads the
 * photo first through uppicture. picturePath must not be null, or equals throws.
 */
package com.selvono.app.other;

import android.view.View;

/**
 * SUBMIT버턴 클리크시 처리하는 리스네로
 */
final class SubmitClickListener implements View.OnClickListener {

	final LocationActivity activity;


	SubmitClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.picturePath.equals("")) {
			activity.staff_signs();
		} else {
			activity.uppicture(activity.picturePath, "https://upload.example/xweb/v1/upload");
		}
	}
}
