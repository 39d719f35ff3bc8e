package com.selvono.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selvono.im.entity.User;

import java.util.ArrayList;

final class ChooseMembersConfirmListener implements View.OnClickListener
{

	final ChooseMembersActivity activity;

	ChooseMembersConfirmListener(final ChooseMembersActivity choosememberactivity)
	{
		this.activity = choosememberactivity;
	}

	@Override
	public final void onClick(final View v)
	{
		Intent intent = new Intent();
		if ("ChooseLockMembers".equals(this.activity.chooseType))
		{
			ArrayList<String> list = new ArrayList<String>();
			for (User user : this.activity.selectedUsers)
			{
				// Choosing "所有人" replaces the whole selection, wherever it sits, e.g. [A, 所有人, B]
				// gives [所有人].
				if ("所有人".equals(user.getName()))
				{
					list.clear();
					list.add(user.getName());
					break;
				}
				list.add(user.getName());
			}
			intent.putStringArrayListExtra("masterName", list);
			this.activity.setResult(Activity.RESULT_OK, intent);
			this.activity.finish();
			return;
		}
		else if ("ChooseGanapati".equals(this.activity.chooseType))
		{
			this.activity.updateGroupInfo(this.activity.groupId, this.activity.actionTitle, this.activity.actionHint,
					this.activity.currentUserName, this.activity.currentUserId);
		}
	}
}
