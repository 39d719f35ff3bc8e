package com.selvono.app.other;

import android.widget.CompoundButton;

/**
 * 选项改变时重置提交按钮
 */
final class OpinionFeedbackCheckedListenerB implements CompoundButton.OnCheckedChangeListener {
	
	final OpinionFeedbackActivity activity; 
	
	OpinionFeedbackCheckedListenerB(OpinionFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		
		// Any change, to checked or to unchecked, refreshes the submit button.
		activity.onClickResetSubmitButton();
	}
}
