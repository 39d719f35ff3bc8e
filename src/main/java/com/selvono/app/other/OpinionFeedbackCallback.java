/*
 * Reports the result of a feedback submission in a message dialog. A failure shows the failure
 * text with no button listener. A success shows the submitted text with
 * OpinionFeedbackDialogClickListener, which finishes the activity when the dialog button is
 * pressed.
 */
package com.selvono.app.other;

import com.selvono.R;
import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

/**
 * 提交意见请求的回调
 */
final class OpinionFeedbackCallback implements ResponseCallback {

	final OpinionFeedbackActivity activity; 
	
	OpinionFeedbackCallback(OpinionFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(String msg) {

		OpinionFeedbackActivity.showMessageDialog(activity,
				activity.context.getResources().getString(R.string.opinion_failure), null);

	}

	@Override
	public final void onSuccess(JSONObject msg) {

		OpinionFeedbackActivity.showMessageDialog(activity,
				activity.context.getResources().getString(R.string.opinion_submit), 
				new OpinionFeedbackDialogClickListener(this));

	}
}
