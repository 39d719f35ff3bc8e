package com.selvono.app.other;

import android.widget.CompoundButton;

/**
 * 选项改变时把选中的选项文字填入内容输入框
 */
final class OpinionFeedbackCheckedListenerB implements CompoundButton.OnCheckedChangeListener {
	
	final OpinionFeedbackActivity activity; 
	
	OpinionFeedbackCheckedListenerB(OpinionFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		
		// Any change, to checked or to unchecked, refills the content input.
		OpinionFeedbackActivity.appendCheckedOptions(activity);
	}
}
