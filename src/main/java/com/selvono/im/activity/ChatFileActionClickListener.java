package com.selvono.im.activity;

import android.view.View;

import com.selvono.im.fragment.ChatFileFragment;
import com.selvono.im.fragment.ChatImgFragment;

final class ChatFileActionClickListener implements View.OnClickListener
{

	final ChatFileActivity activity;

	ChatFileActionClickListener(final ChatFileActivity chatfileactivity)
	{
		this.activity = chatfileactivity;
	}

	@Override
	public final void onClick(final View view)
	{
		// The right text matching rightLabel switches to the placeholder and refreshes the current
		// tab's fragment (img uses index 0, otherwise index 1). Matching the placeholder closes
		// the screen. Any other text does nothing.
		if (ChatFileActivity.actionBar.getRightText().equals(this.activity.rightLabel))
		{
			ChatFileActivity.actionBar.setRightTxt(this.activity.placeholderLabel);
			if (this.activity.tabType.equals("img"))
			{
				((ChatImgFragment) this.activity.fragments[0]).refresh();
			}
			else
			{
				((ChatFileFragment) this.activity.fragments[1]).refresh();
			}
		}
		else if (ChatFileActivity.actionBar.getRightText().equals(this.activity.placeholderLabel))
		{
			this.activity.finish();
		}
	}
}
